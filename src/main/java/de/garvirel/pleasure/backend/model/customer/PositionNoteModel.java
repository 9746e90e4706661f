/*
 * A text-only ProcedureItem with name and description, made by ProcedureModel.createNote.
 * replicate returns a PositionNoteModel.
 */
package de.garvirel.pleasure.backend.model.customer;

public interface PositionNoteModel extends ProcedureItem {

    public String getName();

    public void setName( String name );

    public String getDescription();

    public void setDescription( String description );
    
    public PositionNoteModel replicate();
    

}

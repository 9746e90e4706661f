package de.garvirel.pleasure.mainwindow.history;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;

import java.util.Objects;

/**
 * Eintrag der gespeicherten Kundenhistorie: Kundennummer und Name. Gleichheit allein ueber die
 * Kundennummer, so dass ein Kunde nur einmal in der Liste steht.
 */
public class HistoryItemModel
{
    private Long id;
    private String name;

    public HistoryItemModel(CustomerModel model)
    {
        // The name is copied now, so a later rename does not reach this entry.
        this(model.getID(), model.getName());
    }

    public HistoryItemModel(Long id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public Long getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public boolean equals(Object o)
    {
        // Only the ID counts. Entries with the same ID but different names are equal, and two null
        // IDs are equal too.
        return o instanceof HistoryItemModel && Objects.equals(id, ((HistoryItemModel) o).id);
    }

    public int hashCode()
    {
        return Objects.hashCode(id);
    }
}

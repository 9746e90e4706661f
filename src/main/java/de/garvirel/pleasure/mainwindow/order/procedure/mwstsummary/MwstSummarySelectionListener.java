package de.garvirel.pleasure.mainwindow.order.procedure.mwstsummary;

import de.garvirel.pleasure.backend.model.global.MwstModel;

/**
  * Diese Klasse stellt einen Listener dar, auf welches ein MwstSummaryController
  * reagiert, wenn die Benutzeroberflaeche vom Betrachter geaendert wurde.
  */
public interface MwstSummarySelectionListener
{
    /**
      * Diese Methode wird aufgerufen, wenn eine andere MwstSummary in der Auflistung
      * ausgewaehlt wurde.
      *
      * @param mwst Optional. Das selektierte MwSt.-Modell.
      */
    public void mwstSelectionChanged (MwstModel mwst);
}

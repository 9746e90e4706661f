package de.garvirel.pleasure.mainwindow.todo;

public class ToDoHelper {

  private static ToDoHelper instance = null;

  /**
   * Lazy singleton without synchronization, so it is meant to be called from a single thread.
   */
  public static ToDoHelper getInstance() {
    if (instance == null) {
      instance = new ToDoHelper();
    }
    return instance;
  }
}

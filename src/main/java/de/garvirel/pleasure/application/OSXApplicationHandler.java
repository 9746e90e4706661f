/*
 * Registers handlers for the macOS application menu events About, Quit and Preferences, and for
 * files the system asks the application to open. The getApplication method and every handler
 * setter are looked up and invoked by reflection on the eawt Application class. About opens an
 * AboutBox, Quit calls Application.quit, Preferences opens administration for admins, and opened
 * set documents are queued for import.
 */
package de.garvirel.pleasure.application;

import com.apple.eawt.AboutHandler;
import com.apple.eawt.OpenFilesHandler;
import com.apple.eawt.PreferencesHandler;
import com.apple.eawt.QuitHandler;

import de.garvirel.pleasure.administration.AdministrationController;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OSXApplicationHandler {
    private Log log = LogFactory.getLog(getClass());

    public OSXApplicationHandler() {
        try {
            Class<?> appClass = com.apple.eawt.Application.class;
            Method instanceGetter = appClass.getMethod("getApplication");
            // getApplication is static, so it is invoked with a null target and no arguments; the
            // handlers are installed only when it returns an instance.
            Object instance = instanceGetter.invoke(null, (Object[]) null);
            if (instance != null) {
                Method setAboutHandler = appClass.getMethod("setAboutHandler", AboutHandler.class);
                setAboutHandler.invoke(instance, (AboutHandler) aboutEvent -> {
                    new AboutBox();
                });

                Method setQuitHandler = appClass.getMethod("setQuitHandler", QuitHandler.class);
                setQuitHandler.invoke(instance, (QuitHandler) (quitEvent, quitResponse) -> {
                    Application.quit();
                });

                Method setPreferencesHandler = appClass.getMethod("setPreferencesHandler", PreferencesHandler.class);
                setPreferencesHandler.invoke(instance, (PreferencesHandler) preferencesEvent -> {
                    // For a user who is not an admin, choosing Preferences does nothing.
                    if (Application.getUser().getAdmin()) {
                        AdministrationController.getInstance().show();
                    }
                });

                Method setOpenFileHandler = appClass.getMethod("setOpenFileHandler", OpenFilesHandler.class);
                setOpenFileHandler.invoke(instance, (OpenFilesHandler) openFilesEvent -> {
                List<?> list = openFilesEvent.getFiles();
                Iterator<?> iter = list.iterator();
                while (iter.hasNext()) {
                    File file = (File) iter.next();
                    log.info("handleOpenFile: " + file.getName());
                    // Every opened file is logged, but only names ending in the set-document
                    // suffix are added to the import queue; all others are ignored.
                    if (file.getName().endsWith(Application.SET_DOCUMENT_SUFFIX)) {
                        SetUtil.getImportQueue().add(file);
                    }

                }
            });
            }
        } catch (Exception exc) {
            // An exception at any step stops registration of the handlers after it, while handlers
            // already set stay active.
            exc.printStackTrace();
        }
    }
}

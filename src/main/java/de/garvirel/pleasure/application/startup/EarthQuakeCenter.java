package de.garvirel.pleasure.application.startup;

import java.awt.Point;
import java.awt.Window;

import javax.swing.Timer;

/**
 * Schüttelt ein Fenster kurz hin und her (wie macOS bei einem falschen Passwort) und setzt es
 * danach wieder an seinen Platz.
 */
class EarthQuakeCenter {

    private static final int DELAY = 20;
    private static final int STEPS = 24;
    private static final int DISTANCE = 10;

    private final Window window;

    public EarthQuakeCenter(Window window) {
        this.window = window;
    }

    public void startShake() {
        // The start position is captured once and restored at the end.
        final Point origin = window.getLocation();
        // The step counter is an array so the lambda can update it.
        final int[] step = { 0 };
        final Timer timer = new Timer(DELAY, null);
        timer.addActionListener(e -> {
            step[0]++;
            if (step[0] >= STEPS) {
                timer.stop();
                window.setLocation(origin);
            } else {
                // abwechselnd nach links und rechts, zum Ende hin schwächer
                int offset = DISTANCE * (STEPS - step[0]) / STEPS;
                window.setLocation(origin.x + (step[0] % 2 == 0 ? offset : -offset), origin.y);
            }
        });
        // A second start before this one ends would capture a shifted origin.
        timer.start();
    }
}

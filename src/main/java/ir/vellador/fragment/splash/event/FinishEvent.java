/*
 * Signal with no payload telling the splash that loading has finished.
 */
package ir.vellador.fragment.splash.event;

public class FinishEvent {
}

/*
 * Stops the alarm service when called: it sets the service's ringing flag to true, calls its
 * onDestroy directly, and returns the fixed string Done.
 */
package app.listeners2;

import br.com.bradafen.gui.AlarmService;

import java.util.concurrent.Callable;

public final class AlarmStopCallable implements Callable<String> {
    public final AlarmService service;

    public AlarmStopCallable(AlarmService service) {
        this.service = service;
    }

    @Override
    public final String call() {
        AlarmService service = this.service;
        service.ringing = true;
        service.onDestroy();
        return "Done";
    }
}

/*
 * Stand-in for the phone's IR emitter: the consumer IR service that the app's ConsumerIrManager
 * talks to. It keeps each carrier and pattern it is given to send.
 */
package standin;

import android.content.Context;
import android.hardware.IConsumerIrService;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

public class IrEmitter extends IConsumerIrService.Stub {
    /** False stands for a phone without an emitter. */
    public boolean present = true;
    public final List<Integer> carriers = new ArrayList<Integer>();
    public final List<int[]> patterns = new ArrayList<int[]>();

    public static IrEmitter register() {
        IrEmitter emitter = new IrEmitter();
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, emitter);
        return emitter;
    }

    @Override
    public boolean hasIrEmitter() {
        return present;
    }

    /**
     * Keeps each call unchecked, even when present is false, unlike the platform service, which
     * checks the caller's permission, the emitter and the pattern first.
     */
    @Override
    public void transmit(String packageName, int carrierFrequency, int[] pattern) {
        carriers.add(carrierFrequency);
        patterns.add(pattern);
    }

    @Override
    public int[] getCarrierFrequencies() {
        return new int[]{30000, 60000};
    }
}

/*
 * Groups what is known about one saved remote: its catalog RemoteEntry, a display name, the raw
 * downloaded code bytes, the decoded IrCodeEntry array and a KeyCounter. Being Serializable, the
 * whole bundle can be saved or passed between screens.
 */
package soltaria.com.irrc.myapplication;

import java.io.Serializable;

public class RemoteDevice implements Serializable{
    private RemoteEntry remote;
    private String name;
    private byte[] data;
    private KeyCounter counter;
    private IrCodeEntry[] codes;

    public RemoteDevice() {
        // A new device starts with zeroed counts, and every other field stays null until its
        // setter runs.
        counter = new KeyCounter();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCounter(KeyCounter counter) {
        this.counter = counter;
    }

    public void setRemote(RemoteEntry remote) {
        this.remote = remote;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setCodes(IrCodeEntry[] codes) {
        this.codes = codes;
    }

    public IrCodeEntry[] getCodes() {
        return this.codes;
    }

    public String getName() {
        return this.name;
    }

    public byte[] getData() {
        return data;
    }

    public RemoteEntry getRemote() {
        return this.remote;
    }

    public KeyCounter getCounter() {
        return this.counter;
    }
}

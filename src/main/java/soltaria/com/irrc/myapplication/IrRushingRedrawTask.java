package soltaria.com.irrc.myapplication;

/**
 * Redraws the sending animation for its next frame.
 */
class IrRushingRedrawTask implements Runnable {
    final ViewIRRushing view;

    IrRushingRedrawTask(ViewIRRushing view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}

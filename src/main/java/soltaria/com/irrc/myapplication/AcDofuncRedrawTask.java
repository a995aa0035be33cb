package soltaria.com.irrc.myapplication;

/**
 * Redraws the air conditioner's view for its next overlay frame.
 */
class AcDofuncRedrawTask implements Runnable {
    final ViewAcDofunc view;

    AcDofuncRedrawTask(ViewAcDofunc view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}

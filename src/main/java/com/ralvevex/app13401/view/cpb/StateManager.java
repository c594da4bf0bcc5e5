/*
 * Records a button's enabled flag and progress when it is constructed; saveProgress can refresh
 * the progress later, but the enabled flag is only captured here. checkState compares the button
 * with this snapshot. If the progress differs, it calls setProgress with the button's current
 * value; otherwise, if only the enabled flag differs, it calls setEnabled.
 */
package com.ralvevex.app13401.view.cpb;

class StateManager {

    private boolean mIsEnabled;
    private int mProgress;

    public StateManager(CircularProgressButton button) {
        mIsEnabled = button.isEnabled();
        mProgress = button.getProgress();
    }

    public void saveProgress(CircularProgressButton button) {
        mProgress = button.getProgress();
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public int getProgress() {
        return mProgress;
    }

    public void checkState(CircularProgressButton button) {
        if (button.getProgress() != getProgress()) {
            button.setProgress(button.getProgress());
        } else if (button.isEnabled() != isEnabled()) {
            button.setEnabled(button.isEnabled());
        }
    }
}

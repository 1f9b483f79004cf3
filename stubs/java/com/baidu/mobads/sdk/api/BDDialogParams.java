// Stand-in for Baidu's download-dialog settings (the stand-in shows no download dialog).
package com.baidu.mobads.sdk.api;

public class BDDialogParams {
    /**
     * Stored here but never read, unlike the real SDK, which uses them for its download dialog.
     */
    private final int dialogType;
    private final int animStyle;

    private BDDialogParams(int dialogType, int animStyle) {
        this.dialogType = dialogType;
        this.animStyle = animStyle;
    }

    public static class Builder {
        private int dialogType;
        private int animStyle;

        public Builder setDlDialogType(int dialogType) {
            this.dialogType = dialogType;
            return this;
        }

        public Builder setDlDialogAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        public BDDialogParams build() {
            return new BDDialogParams(dialogType, animStyle);
        }
    }
}

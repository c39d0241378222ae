// Stand-in for cn.finalteam.rxgalleryfinal (not served): the one image that was picked.
package cn.finalteam.rxgalleryfinal.rxbus.event;

import java.io.File;

public class ImageRadioResultEvent {
    private final File file;

    public ImageRadioResultEvent(File file) {
        this.file = file;
    }

    public File getResult() {
        return file;
    }
}

package storage;

import com.drabelix.maker.greetingcard.design.creator.AppClass;

import java.io.File;

/** Files the editor writes. */
public final class StorageHelper {
    private StorageHelper() {
    }

    /** A new file in the app's cache folder for a cropped image (the background crop writes it). */
    public static File createOutputFile() {
        return new File(AppClass.instance.getCacheDir(), "crop_" + System.nanoTime() + ".jpg");
    }
}

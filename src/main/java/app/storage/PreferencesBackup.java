/*
 * Saves the default SharedPreferences to a file under the app's external files directory using
 * Java serialization, and restores them from that file. saveBackup writes the getAll map as one
 * object. restoreBackup reads it back through a stream that resolves only allow-listed classes,
 * then replaces all preferences with the typed values it read. Both return true only when their
 * whole step finishes.
 */
package app.storage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelvenor.sdahymnalpro.Hymnal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PreferencesBackup {
    // Classes that can appear in a serialized SharedPreferences map
    private static final Set<String> BACKUP_CLASSES = new HashSet<>(Arrays.asList(
            "java.util.HashMap",
            "java.util.HashSet",
            "java.lang.String",
            "java.lang.Number",
            "java.lang.Boolean",
            "java.lang.Float",
            "java.lang.Integer",
            "java.lang.Long"));

    /**
     * The filename is appended to the directory path with no separator, so callers pass a name
     * such as "/prefs.bak".
     */
    private static File backupFile(String filename) {
        File outDir = Hymnal.getAppContext().getExternalFilesDir(null);
        return new File(outDir + filename);
    }

    public static boolean backupExists(String filename) {
        return backupFile(filename).isFile();
    }

    public static boolean saveBackup(String filename) {
        File backup = backupFile(filename);

        ObjectOutputStream output = null;
        boolean saved = false;
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Hymnal.getAppContext());
            FileOutputStream fout = new FileOutputStream(backup);
            output = new ObjectOutputStream(fout);
            output.writeObject(pref.getAll());

            // This is set only after writeObject returns, so a failure opening or writing the file
            // leaves it false.
            saved = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed flush or close means the backup is not complete
                    saved = false;
                }
            }
        }
        return saved;
    }

    @SuppressWarnings(value = "unchecked")
    public static boolean restoreBackup(String filename) {
        File backup = backupFile(filename);
        // A missing file returns false before any preference is touched.
        if (!backup.exists()) {
            return false;
        }

        ObjectInputStream input = null;
        try {
            input = new ObjectInputStream(new FileInputStream(backup)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Serialization also resolves superclass descriptors, so java.lang.Number must
                    // be listed for Integer, Long and Float to load; any other class aborts the
                    // read with InvalidClassException.
                    if (!BACKUP_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in preferences backup");
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("Unexpected proxy class in preferences backup");
                }
            };
            SharedPreferences.Editor prefEdit = PreferenceManager.getDefaultSharedPreferences(Hymnal.getAppContext()).edit();
            // The clear is only staged; if the read fails, the editor is never applied and the
            // current preferences stay as they were.
            prefEdit.clear();

            Map<String, ?> entries = (Map<String, ?>) input.readObject();
            // Only Boolean, Float, Integer, Long and String values are put back; any other value,
            // such as a string set, is not restored after the clear.
            for (Map.Entry<String, ?> entry : entries.entrySet()) {
                Object v = entry.getValue();
                String key = entry.getKey();
                if (v instanceof Boolean) {
                    prefEdit.putBoolean(key, (Boolean) v);
                } else if (v instanceof Float) {
                    prefEdit.putFloat(key, (Float) v);
                } else if (v instanceof Integer) {
                    prefEdit.putInt(key, (Integer) v);
                } else if (v instanceof Long) {
                    prefEdit.putLong(key, (Long) v);
                } else if (v instanceof String) {
                    prefEdit.putString(key, (String) v);
                }
            }

            // apply commits the clear and all the puts together and writes them to disk in the
            // background.
            prefEdit.apply();
            return true;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}

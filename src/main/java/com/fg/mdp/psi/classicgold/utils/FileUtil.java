/*
 * Resolves a relative name such as "logs/a.txt" to a File under the app's internal files directory
 * and creates any missing parent folders. It does not create the file itself. It returns null when
 * that directory is missing, and it requires a main activity.
 */
package com.fg.mdp.psi.classicgold.utils;

import com.mdp.core.system.systemInfo;

import java.io.File;

public class FileUtil {
    public static File getInternalFile(String fileName) {
        File file = null;
        File _FileRoot = systemInfo.getMainActivity().getApplicationContext().getFilesDir();
        if (_FileRoot != null && _FileRoot.exists()) {
            int _LastSlash = fileName.lastIndexOf("/");
            // A leading slash (index 0) falls through to the else branch, so "/a.txt" is resolved
            // directly under the root.
            if (_LastSlash > 0) {
                File _Folder = new File(_FileRoot, fileName.substring(0, _LastSlash));
                if (!_Folder.exists())
                    _Folder.mkdirs();
                file = new File(_Folder, fileName.substring(_LastSlash + 1));
            } else
                file = new File(_FileRoot, fileName);
        }
        return file;
    }
}

package com.fg.mdp.psi.classicgold.utils;

import com.mdp.core.system.systemInfo;

import java.io.File;

public class FileUtil {
    public static File getInternalFile(String fileName) {
        File file = null;
        File _FileRoot = systemInfo.getMainActivity().getApplicationContext().getFilesDir();
        if (_FileRoot != null && _FileRoot.exists()) {
            int _First = fileName.lastIndexOf("/");
            if (_First > 0) {
                File _Folder = new File(_FileRoot, fileName.substring(0, _First));
                if (!_Folder.exists())
                    _Folder.mkdirs();
                file = new File(_Folder, fileName.substring(_First + 1));
            } else
                file = new File(_FileRoot, fileName);
        }
        return file;
    }
}

/*
 * Walks each root path recursively and records every path found, one Vector per root, so the files
 * can later be deleted. search must run before getFilePaths or deleteAll have anything to work on.
 * deleteAll removes paths in reverse record order, so a directory's contents go before the
 * directory itself. main searches one root and deletes everything under it, the root included.
 */
package oracle.apps.xdo.batch;

import java.io.File;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class FileSearch
{
    public static final String RCS_ID = "$Header:$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

    private String[] rootPath;
    private Vector[] fileLists;
    public FileSearch(String[] paths)
    {
        rootPath = paths;
    }

    public Vector[] getFilePaths()
    {
        return fileLists;
    }

    public void search()
    {
        // Rebuilds the lists on each call, so a later search replaces earlier results.
        fileLists = new Vector[rootPath.length];
        int len =  rootPath.length;
        for(int i=0; i< len; i++)
        {
            fileLists[i] = new Vector(10);
            getFileList(new File(rootPath[i]), fileLists[i]);
        }
    }

    public void deleteAll()
    {
        if(fileLists==null)
            return;

        int len = fileLists.length;

        for(int i=0; i<len ; i++)
        {
            if(fileLists[i] == null)
                continue;

            int len2 = fileLists[i].size();
            // A directory is recorded before its contents, so walking backwards deletes children
            // first; e.g. [a, a/b, a/b/c, a/d] is deleted as a/d, a/b/c, a/b, a, since File.delete
            // fails on a non-empty directory.
            for(int j=len2-1; j>=0; j--)
            {
                try
                {
                    String file = (String)fileLists[i].elementAt(j);
                    // A failed delete is logged and the loop carries on with the remaining paths.
                    if(new File(file).delete())
                    {
                        if(Logger.isEnabled(1))
                            Logger.log(this, file + " is deleted", 1);
                    }
                    else
                        Logger.log(this, file + " is not deleted", 1);
                }
                catch(Exception e)
                {
                    Logger.log(this, e);
                }
            }
        }
    }

    private void getFileList(File path, Vector fileList)
    {
        try
        {
            // The path is recorded before it is checked, so a root that does not exist is still
            // listed once.
            fileList.addElement(path.getPath());
            if(path.isDirectory())
            {
                // list() returns null when a directory cannot be read; the resulting exception is
                // printed, that subtree is skipped, and the entries already recorded stay.
                String[] files = path.list();
                for(int i=0; i<files.length; i++)
                {
                    getFileList(new File(path,files[i]), fileList);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void main(String[] args)
    {
        Logger.setLevel(1);

        String[] pathList = new String[1];
        pathList[0] = "D:/jdev903/jdev/mywork/pasta/main_xdo/log/5.0/b";
        FileSearch fileSearch = new FileSearch(pathList);
        fileSearch.search();
        fileSearch.deleteAll();
    }
}

/*
 * Runs one sync round. On the first round it resets local data and starts a download; on every
 * round it starts the upload service.
 */
package receivers;

import android.content.Context;
import android.util.Log;

import shared.MyApplication;
import shared.SharedFunc;

public class SyncData
{
    protected Context mContext;

    public SyncData(Context context)
    {

        mContext = context;
    }

    public void startService()
    {
        // Setting the flag before the download starts means the next round that reads it takes the
        // else branch and skips the database reset.
        if(!SharedFunc.IsSyncFromServer())
        {
            SharedFunc.setSyncFromServer(true);
            MyApplication.clearDatabase();
            Log.d("services", "not yet sync data from server");
            MyApplication.getBackgroundDownloadService().start();
        }
        else
        {
            Log.d("services", "already sync data from server");
        }
        MyApplication.getBackgroundUploadService().start();
    }
}

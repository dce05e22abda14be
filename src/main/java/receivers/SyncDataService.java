/*
 * Broadcast receiver fired by the repeating sync alarm; each broadcast creates a fresh SyncData
 * for the given context and runs one round.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SyncDataService extends BroadcastReceiver
{
    private SyncData syncData;

    public SyncDataService()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        syncData=new SyncData(context);
        syncData.startService();
    }
}

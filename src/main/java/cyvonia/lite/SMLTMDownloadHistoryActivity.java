/*
 * Lists stored downloads from the local database and refreshes them as progress broadcasts arrive.
 * onCreate loads every stored download into the adapter and registers MyReceiver for the
 * "myReceiver" action as not exported, so only this app's broadcasts reach it, and onDestroy
 * unregisters it. Each broadcast hands its progress to the adapter. At 100 the receiver writes the
 * finished record back to the database, using the row id, name and file path held in static fields
 * of other classes, and then reloads the list.
 */
package cyvonia.lite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cyvonia.lite.adapter.SMLTAdaptrpDwnldList;
import cyvonia.lite.db.DtabseHlpr;
import cyvonia.lite.db.TableMoviewDownload;

public class SMLTMDownloadHistoryActivity extends AppCompatActivity {

    ProgressBar progress_bar;
    TextView videoName,txtRun;
    DtabseHlpr databasehelper;
    TableMoviewDownload tableMoviewDownload;
    SMLTAdaptrpDwnldList downloadListAdapter;
    RecyclerView rvDwdList;
    /**
     * Replaced rather than refilled on each reload, so the adapter gets the new list through
     * setItems.
     */
    List<TableMoviewDownload> dwdList=new ArrayList<>();
    long id;
    String name;
    String status;
    String path="";
    String dateTime;
    MyReceiver myReceiver;
    /**
     * Latest progress percentage from the broadcasts, 0 until the first one arrives.
     */
    int value=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_history);
        databasehelper=new DtabseHlpr(this);
        tableMoviewDownload=new TableMoviewDownload();
        progress_bar=findViewById(R.id.progress_bar);
        videoName = findViewById(R.id.videoName);
        txtRun = findViewById(R.id.txtRun);
        rvDwdList = findViewById(R.id.rvDwdList);
        dwdList=databasehelper.getAllDwdlist();
        downloadListAdapter=new SMLTAdaptrpDwnldList(this,dwdList,value);
        rvDwdList.setLayoutManager(new LinearLayoutManager(this));
        rvDwdList.setAdapter(downloadListAdapter);
        // Read from a static field of the details screen, so it shows whichever video name was set
        // there last.
        videoName.setText(SMLTVideoDetailsMBaseActivity.vidName);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("myReceiver");
        myReceiver=new MyReceiver();
        ContextCompat.registerReceiver(this, myReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
    private void notifychange(){

    }
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents with extras are handled; "progress" must hold an integer as text, or
            // parseInt throws inside onReceive.
            if (intent.getExtras() != null) {
                value= Integer.parseInt(intent.getStringExtra("progress"));
                // Every broadcast, not only the final one, passes the current list and progress to
                // the adapter.
                downloadListAdapter.setItems(dwdList,value);
                if (value==100){
                   // The row updated is whatever id DtabseHlpr.insert_id last held, so this
                   // download's row must already be inserted when progress reaches 100.
                   id = DtabseHlpr.insert_id;
                   name=SMLTVideoDetailsMBaseActivity.vidName;
                   status="1";
                   path=SMLTMyService.filepath;
                   // Uses the Date's default toString form.
                   dateTime=String.valueOf(Calendar.getInstance().getTime());
                    Boolean isUpdated = databasehelper.updateDwd(id, name, status, path, dateTime);
                    if(isUpdated) {
                        Toast.makeText(context,"Download Complete",Toast.LENGTH_SHORT).show();
                        // The list is reloaded only after a successful update; on failure the
                        // adapter keeps the old rows.
                        dwdList=databasehelper.getAllDwdlist();
                        downloadListAdapter.setItems(dwdList,value);
                     }
                    else {
                        Toast.makeText(context, "fail", Toast.LENGTH_SHORT).show();
                   }

                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }
}

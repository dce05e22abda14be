/*
 * Pulls a user's stored health readings from remote services into local SQLite tables, one data
 * type at a time. Creating the manager checks connectivity and, if online, starts a background
 * task whose download methods form a strict chain. Each method sends its request, and the next
 * method is called from inside that request's response callback, so the chain never starts a new
 * request before the previous one has answered. The order is step, two sleep queries, weight and
 * the other scale measurements, blood pressure, oxygen, glucose, temperature, brain and activity
 * history, and it ends by dismissing the progress dialog. Every link calls the next one even when
 * its own parsing or storing fails.
 */
package services;

import DorleLin.BMR;
import DorleLin.BP;
import DorleLin.BasicList;
import DorleLin.BloodGlucoseLevel;
import DorleLin.BodyOxygenLevelDs;
import DorleLin.BodyTemperature;
import DorleLin.BoneDensity;
import DorleLin.Fat;
import DorleLin.Muscle;
import DorleLin.VisceralFat;
import DorleLin.WaterDensity;

import SqLite.DbHelper_ActivityHistory;
import SqLite.DbHelper_BMR;
import SqLite.DbHelper_BP;
import SqLite.DbHelper_BodyTemperature;
import SqLite.DbHelper_BoneDensity;
import SqLite.DbHelper_BrainTaskHistory;
import SqLite.DbHelper_Fat;
import SqLite.DbHelper_Muscle;
import SqLite.DbHelper_Sleep;
import SqLite.DbHelper_SleepStep;
import SqLite.DbHelper_Step;
import SqLite.DbHelper_VisceralFat;
import SqLite.DbHelper_WaterDensity;
import SqLite.DbHelper_Weight;
import SqLite.Db_Helper_BloodGlucose;
import SqLite.Db_Helper_BloodOxygen;

import WebService.OnGsonMassageRecievedListener;
import WebService.WebService_Caller;

import TorlaVex.HTTPRequest;
import TorlaVex.RequestStatusInterface;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import connected.healthcare.chief.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared.ApplicationSettings;
import shared.MyApplication;
import shared.SharedFunc;
import shared.WebServiceLinks;

/**
 * Holds the status widgets and the three date formatters that the task's response handlers share.
 * All work begins in the constructor, so each instance runs the whole chain at most once.
 */
public class DownloadDataManager {
    ProgressBar progressBar1;
    /**
     * lblErr receives the offline message and may be null; the constructor checks it before
     * writing.
     */
    TextView lblSuccess, lblErr;
    

    /**
     * Date-only pattern used to take the record date out of a parsed server timestamp, so that one
     * instant becomes two separate local columns.
     */
    SimpleDateFormat dateFormatter;
    /**
     * Time-only, 24-hour pattern used with dateFormatter to take the clock part of the same parsed
     * timestamp.
     */
    SimpleDateFormat timeFormatter;
    /**
     * Parses server timestamps that end in a time part such as T10:20:30.000Z. The quoted 'Z' is
     * matched as a literal letter and not read as a zone, so the clock time is taken in the
     * formatter's default time zone, and 10:20:30 comes back out of timeFormatter unchanged. The
     * formatters are shared without locking, and the handlers that use them run one after another
     * because each request is only sent from the previous callback.
     */
    SimpleDateFormat dateTimeFormatter;

    /**
     * Starts the download as a side effect of construction. When SharedFunc reports no network, it
     * only writes a message to lblErr, if one was given, and no task runs. Otherwise it executes a
     * new task at once. The formatters are created before the task starts because its response
     * handlers read them.
     */
    public DownloadDataManager(TextView lblSuccess, TextView lblErr, ProgressBar progressBar) {
        super();
        this.lblSuccess = lblSuccess;
        this.lblErr = lblErr;
        progressBar1 = progressBar;

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        timeFormatter = new SimpleDateFormat("HH:mm:ss", java.util.Locale.US);
        dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        Log.d("services", "download data manager");
        if (!SharedFunc.isNetworkAvailable(MyApplication.
                applicationContext)) {
            Log.d("services", "no internet");
            if (lblErr != null)
                lblErr.setText("you are not connected to internet");
        } else {
            Log.d("services", "got things to download");
            // A fresh task object is needed for each run, because an AsyncTask instance can be
            // executed only once.
            new DownloadStepDataToWeb2().execute();
        }

    }


    /**
     * Runs the download chain. doInBackground only issues the first request, and the remaining
     * links are driven from response callbacks. The progress dialog is therefore closed by
     * completeDownload at the end of the chain and not in onPostExecute, which does nothing.
     */
    private class DownloadStepDataToWeb2 extends AsyncTask<Void, Integer, Boolean>
    {

        /**
         * Created on the UI thread in onPreExecute and read in completeDownload. It stays null
         * when no activity is registered, and completeDownload checks for that.
         */
        private ProgressDialog dialog;
        int SuccessfulNum = 0;
        int UnSuccessfulNum = 0;
        int TotalRow = 0;

        private boolean StepData = false;
        private boolean SleepStepData = false;
        private boolean WeightData = false;
        private boolean BoneDensityData = false;
        private boolean WaterDensityData = false;
        private boolean VFData = false;
        private boolean MuscleData = false;
        private boolean FatData = false;
        private boolean BMRData = false;

        @Override
        protected void onPreExecute() {
            // Shows an indeterminate progress dialog that cannot be cancelled, on the registered
            // activity. With no activity the chain still runs, but no dialog is shown.
            if (MyApplication.applicationActivity != null) {
                MyApplication.applicationActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        dialog = ProgressDialog.show(
                                MyApplication.applicationActivity,
                                MyApplication.applicationActivity.getString(R.string.loading),
                                MyApplication.applicationActivity.getString(R.string.wait),
                                true,
                                false);
                    }
                });
            }
        }

        // Starts the chain; each download starts the next one once its response has been handled.
        @Override
        protected Boolean doInBackground(Void... params) {
            downloadStepData();
            // The Boolean result is null and nothing reads it.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }

        /**
         * Final link of the chain, called from the activity-history handler. It posts the
         * dismissal through runOnUiThread so that it happens on the UI thread, whatever thread
         * delivers the callback.
         */
        private void completeDownload() {
            if (MyApplication.applicationActivity != null) {
                MyApplication.applicationActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if(dialog != null)
                            dialog.dismiss();

                    }
                });
            }
        }

        /**
         * First link. It asks the web service for step data with the function queryUserHealthData
         * and the type step. The whole result array goes to DbHelper_Step.insertBatch, which maps
         * the rows itself, and then the sleep step download starts.
         */
        private void downloadStepData()
        {
            WebService_Caller wCaller =
                    new WebService_Caller(MyApplication.applicationContext, "step");
            // Only onQueryMessage acts on the response here; the other listener callbacks are
            // empty.
            wCaller.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                @Override
                public void onSelectMassageRecieved(BasicList b) {
                }

                @Override
                public void onInsertMassageRecieved(String message) {
                }

                @Override
                public void onDeleteMassageRecieved(String message) {
                }

                @Override
                public void onQueryMessage(String json) {
                    // Malformed JSON or a missing result key throws here, the stack trace is
                    // printed, and nothing is stored. The chain still moves on, because the call
                    // to the next link sits after the try block.
                    try {
                        DbHelper_Step dbStep = DbHelper_Step.getInstance(MyApplication.applicationContext);

                        JSONObject jo = new JSONObject(json);
                        JSONArray jData = jo.getJSONArray("result");
                        dbStep.insertBatch(jData);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Log.d("services", "complete step sync");
                    downloadSleepStepData();
                }

                @Override
                public void onUpdateMassageRecieved(String msg) {
                }
            });
            JSONObject jCaller = new JSONObject();
            try {
                jCaller.put("functionName", "queryUserHealthData");
                jCaller.put("dataType", "step");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The listener is registered before this call, so it is in place when the response is
            // delivered. The JSON object built above is the request payload.
            wCaller.QueryWebService(false, null, jCaller);
        }

        /**
         * Second link. It uses the caller name sleepstep with the data type sleep and stores the
         * result through DbHelper_SleepStep, then starts downloadSleepData.
         */
        private void downloadSleepStepData()
        {
            WebService_Caller wCaller1 =
                    new WebService_Caller(MyApplication.applicationContext, "sleepstep");
            wCaller1.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                @Override
                public void onSelectMassageRecieved(BasicList b) {
                }

                @Override
                public void onInsertMassageRecieved(String message) {
                }

                @Override
                public void onDeleteMassageRecieved(String message) {
                }

                @Override
                public void onQueryMessage(String json) {
                    try {
                        DbHelper_SleepStep dbSleepStep = DbHelper_SleepStep.getInstance(MyApplication.applicationContext);

                        JSONObject jo = new JSONObject(json);
                        JSONArray jData = jo.getJSONArray("result");
                        dbSleepStep.insertBatch(jData);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The two sleep handlers log the same text, so the log alone does not tell
                    // them apart.
                    Log.d("services", "complete sleep sync");
                    downloadSleepData();
                }

                @Override
                public void onUpdateMassageRecieved(String msg) {
                }
            });
            JSONObject jCaller = new JSONObject();
            try {
                jCaller.put("functionName", "queryUserHealthData");
                jCaller.put("dataType", "sleep");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            wCaller1.QueryWebService(false, null, jCaller);
        }

        /**
         * Third link. It uses the same caller name, sleepstep, as the previous link, but requests
         * the data type sleep1 and stores through DbHelper_Sleep. When editing, keep each data
         * type string paired with its helper.
         */
        private void downloadSleepData()
        {
            WebService_Caller wCaller1 =
                    new WebService_Caller(MyApplication.applicationContext, "sleepstep");
            wCaller1.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                @Override
                public void onSelectMassageRecieved(BasicList b) {
                }

                @Override
                public void onInsertMassageRecieved(String message) {
                }

                @Override
                public void onDeleteMassageRecieved(String message) {
                }

                @Override
                public void onQueryMessage(String json) {
                    try {
                        DbHelper_Sleep dbSleep = DbHelper_Sleep.getInstance(MyApplication.applicationContext);

                        JSONObject jo = new JSONObject(json);
                        JSONArray jData = jo.getJSONArray("result");
                        dbSleep.insertBatch(jData);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Log.d("services", "complete sleep sync");
                    downloadWeightData();
                }

                @Override
                public void onUpdateMassageRecieved(String msg) {
                }
            });
            JSONObject jCaller = new JSONObject();
            try {
                jCaller.put("functionName", "queryUserHealthData");
                // This value, and not the caller name, is what separates this request from the one
                // in downloadSleepStepData.
                jCaller.put("dataType", "sleep1");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            wCaller1.QueryWebService(false, null, jCaller);
        }

        /**
         * Fourth link. Weight rows are stored as a whole array through
         * DbHelper_Weight.insertBatch(JSONArray), as the step and sleep links do. The scale links
         * that follow map their rows in this class instead.
         */
        private void downloadWeightData()
        {
            WebService_Caller wCaller2 =
                    new WebService_Caller(MyApplication.applicationContext, "weight");
            wCaller2.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                @Override
                public void onSelectMassageRecieved(BasicList b) {
                }

                @Override
                public void onInsertMassageRecieved(String message) {
                }

                @Override
                public void onDeleteMassageRecieved(String message) {
                }

                @Override
                public void onQueryMessage(String json) {
                    try {
                        DbHelper_Weight dbWeight = DbHelper_Weight.getInstance(MyApplication.applicationContext);

                        JSONObject jo = new JSONObject(json);
                        JSONArray jData = jo.getJSONArray("result");
                        dbWeight.insertBatch(jData);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Log.d("services", "complete weight sync");
                    downloadBoneDensityData();
                }

                @Override
                public void onUpdateMassageRecieved(String msg) {
                }
            });
            JSONObject jCaller = new JSONObject();
            try {
                jCaller.put("functionName", "queryUserHealthData");
                jCaller.put("dataType", "weight");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            wCaller2.QueryWebService(false, null, jCaller);
        }
        
        /**
         * First of the scale measurements that share one pattern. Each element of result is itself
         * an array whose first object holds Qty and Date. That object is mapped into a model
         * tagged with the active user and flagged 1 as uploaded, queued with prepareBatch, and
         * written once with insertBatch. The next link is water density.
         */
        private void downloadBoneDensityData()
        {
              WebService_Caller wCaller2 =
                      new WebService_Caller(MyApplication.applicationContext, "bonDensity");
              wCaller2.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                  @Override
                  public void onSelectMassageRecieved(BasicList b) {
                  }

                  @Override
                  public void onInsertMassageRecieved(String message) {
                  }

                  @Override
                  public void onDeleteMassageRecieved(String message) {
                  }

                  @Override
                  public void onQueryMessage(String json) {
                      try {
                          DbHelper_BoneDensity dbBoneD = DbHelper_BoneDensity.getInstance(MyApplication.applicationContext);

                          JSONObject jo = new JSONObject(json);
                          JSONArray jData = jo.getJSONArray("result");
                          JSONObject jo2;
                          int length = jData.length();
                          for (int i=0;i< length;i++)
                          {
                            // Expects the shape [[{Qty, Date}], [{Qty, Date}], ...]. A flat object
                            // or an empty inner array throws, and the whole batch is lost, because
                            // insertBatch after the loop is then never reached.
                            jo2 = jData.getJSONArray(i).getJSONObject(0);
                                
                              BoneDensity s = new BoneDensity();
                              // The user ID comes from MyApplication.GetActiveUser() and not from
                              // the server row, so rows are stored under whoever is active when
                              // the response arrives.
                              s.setUserID(MyApplication.GetActiveUser().getUserID());
                              // Rows downloaded by this chain are flagged 1 as uploaded, as every
                              // link here does.
                              s.setIsUploadedToWeb(1);
                              // getInt truncates a fractional quantity: a Qty of 72.6 is stored as
                              // 72.
                              s.setBoneDensityQty(jo2.getInt("Qty"));
                              // The date is kept as the raw server string, without the split into
                              // date and time that the blood readings below receive.
                              s.setScaleDate(jo2.getString("Date"));
                             
                                dbBoneD.prepareBatch(s);                                                            
                          }
                          // A single write for everything queued in the loop. With an empty result
                          // array it is still called, with nothing queued.
                          dbBoneD.insertBatch();
                      } catch (Exception ex) {
                          ex.printStackTrace();
                      }
                      Log.d("services", "complete bone density sync");
                      downloadWaterDensityData();
                  }

                  @Override
                  public void onUpdateMassageRecieved(String msg) {
                  }
              });
              JSONObject jCaller = new JSONObject();
              try {
                  jCaller.put("functionName", "queryUserHealthData");
                  jCaller.put("dataType", "boneDensity");

              } catch (JSONException e) {
                  e.printStackTrace();
              }
              wCaller2.QueryWebService(false, null, jCaller);
        }     
        
         /**
          * Same mapping as bone density, with Qty stored as the water density value. The next link
          * is visceral fat.
          */
         private void downloadWaterDensityData()
        {
              WebService_Caller wCaller2 =
                      new WebService_Caller(MyApplication.applicationContext, "waterDensity");
              wCaller2.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                  @Override
                  public void onSelectMassageRecieved(BasicList b) {
                  }

                  @Override
                  public void onInsertMassageRecieved(String message) {
                  }

                  @Override
                  public void onDeleteMassageRecieved(String message) {
                  }

                  @Override
                  public void onQueryMessage(String json) {
                      try {
                          DbHelper_WaterDensity dbWD = DbHelper_WaterDensity.getInstance(MyApplication.applicationContext);

                          JSONObject jo = new JSONObject(json);
                          JSONArray jData = jo.getJSONArray("result");
                          JSONObject jo2;
                          int length = jData.length();
                          for (int i=0;i< length;i++)
                          {
                            // The same nested shape is required here; one element of another shape
                            // drops every row of this type.
                            jo2 = jData.getJSONArray(i).getJSONObject(0);
                            
                              WaterDensity s = new WaterDensity();
                              s.setUserID(MyApplication.GetActiveUser().getUserID());
                              s.setIsUploadedToWeb(1);
                              s.setWaterDensityQty(jo2.getInt("Qty"));
                              s.setScaleDate(jo2.getString("Date"));
                              
                                dbWD.prepareBatch(s);
                          }
                          // Written only after every element has been queued, so a failure
                          // part-way through stores none of them.
                          dbWD.insertBatch();
                      } catch (Exception ex) {
                          ex.printStackTrace();
                      }
                      Log.d("services", "complete water density sync");
                      downloadVisceralFatData();
                  }

                  @Override
                  public void onUpdateMassageRecieved(String msg) {
                  }
              });
              JSONObject jCaller = new JSONObject();
              try {
                  jCaller.put("functionName", "queryUserHealthData");
                  jCaller.put("dataType", "waterDensity");

              } catch (JSONException e) {
                  e.printStackTrace();
              }
              wCaller2.QueryWebService(false, null, jCaller);
        }
        
         /**
          * Same mapping as the other scale types, except that the handler first clears the
          * visceral fat table. The server's copy therefore replaces the local rows instead of
          * being added to them. The next link is muscle.
          */
         private void downloadVisceralFatData()
        {
              WebService_Caller wCaller2 =
                      new WebService_Caller(MyApplication.applicationContext, "visceralFat");
              wCaller2.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                  @Override
                  public void onSelectMassageRecieved(BasicList b) {
                  }

                  @Override
                  public void onInsertMassageRecieved(String message) {
                  }

                  @Override
                  public void onDeleteMassageRecieved(String message) {
                  }

                  @Override
                  public void onQueryMessage(String json) {
                      try {
                          DbHelper_VisceralFat dbVF = DbHelper_VisceralFat.getInstance(MyApplication.applicationContext);
                          // The delete runs inside the try before any parsing. If the JSON then
                          // fails to parse, or one element has the wrong shape, the table is left
                          // empty and nothing is reinserted.
                          dbVF.deleteAllRows();

                          JSONObject jo = new JSONObject(json);
                          JSONArray jData = jo.getJSONArray("result");
                          JSONObject jo2;
                          int length = jData.length();
                          for (int i=0;i< length;i++)
                          {
                            jo2 = jData.getJSONArray(i).getJSONObject(0);
                            
                              VisceralFat s = new VisceralFat();
                              s.setUserID(MyApplication.GetActiveUser().getUserID());
                              s.setIsUploadedToWeb(1);
                              s.setVisceralFatQty(jo2.getInt("Qty"));
                              s.setScaleDate(jo2.getString("Date"));
                              
                                dbVF.prepareBatch(s);
                          }
                          dbVF.insertBatch();
                      } catch (Exception ex) {
                          ex.printStackTrace();
                      }
                      Log.d("services", "complete visceral fat sync");
                      downloadMuscleData();
                  }

                  @Override
                  public void onUpdateMassageRecieved(String msg) {
                  }
              });
              JSONObject jCaller = new JSONObject();
              try {
                  jCaller.put("functionName", "queryUserHealthData");
                  jCaller.put("dataType", "visceralFat");

              } catch (JSONException e) {
                  e.printStackTrace();
              }
              wCaller2.QueryWebService(false, null, jCaller);
        }
        
         /**
          * Muscle readings follow the same nested-array mapping, with Qty truncated to an int. The
          * next link is fat.
          */
         private void downloadMuscleData()
        {
              WebService_Caller wCaller2 =
                      new WebService_Caller(MyApplication.applicationContext, "muscle");
              wCaller2.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                  @Override
                  public void onSelectMassageRecieved(BasicList b) {
                  }

                  @Override
                  public void onInsertMassageRecieved(String message) {
                  }

                  @Override
                  public void onDeleteMassageRecieved(String message) {
                  }

                  @Override
                  public void onQueryMessage(String json) {
                      try {
                          DbHelper_Muscle dbM = DbHelper_Muscle.getInstance(MyApplication.applicationContext);

                          JSONObject jo = new JSONObject(json);
                          JSONArray jData = jo.getJSONArray("result");
                          JSONObject jo2;
                          int length = jData.length();
                          for (int i=0;i< length;i++)
                          {
                            jo2 = jData.getJSONArray(i).getJSONObject(0);
                            
                              Muscle s = new Muscle();
                              s.setUserID(MyApplication.GetActiveUser().getUserID());
                              s.setIsUploadedToWeb(1);
                              // A fractional muscle quantity loses its fraction here, for example
                              // 31.9 becomes 31.
                              s.setMuscleQty(jo2.getInt("Qty"));
                              s.setScaleDate(jo2.getString("Date"));
                              
                                dbM.prepareBatch(s);
                          }
                          dbM.insertBatch();
                      } catch (Exception ex) {
                          ex.printStackTrace();
                      }
                      Log.d("services", "complete muscle sync");
                      downloadFatData();
                  }

                  @Override
                  public void onUpdateMassageRecieved(String msg) {
                  }
              });
              JSONObject jCaller = new JSONObject();
              try {
                  jCaller.put("functionName", "queryUserHealthData");
                  jCaller.put("dataType", "muscle");

              } catch (JSONException e) {
                  e.printStackTrace();
              }
              wCaller2.QueryWebService(false, null, jCaller);
        }
        
         /**
          * Fat readings follow the same pattern. The next link is BMR.
          */
         private void downloadFatData()
        {
              WebService_Caller wCaller2 =
                      new WebService_Caller(MyApplication.applicationContext, "fat");
              wCaller2.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                  @Override
                  public void onSelectMassageRecieved(BasicList b) {
                  }

                  @Override
                  public void onInsertMassageRecieved(String message) {
                  }

                  @Override
                  public void onDeleteMassageRecieved(String message) {
                  }

                  @Override
                  public void onQueryMessage(String json) {
                      try {
                          DbHelper_Fat dbFat = DbHelper_Fat.getInstance(MyApplication.applicationContext);

                          JSONObject jo = new JSONObject(json);
                          JSONArray jData = jo.getJSONArray("result");
                          JSONObject jo2;
                          int length = jData.length();
                          for (int i=0;i< length;i++)
                          {
                            jo2 = jData.getJSONArray(i).getJSONObject(0);
                              Fat s = new Fat();
                              s.setUserID(MyApplication.GetActiveUser().getUserID());
                              s.setIsUploadedToWeb(1);
                              s.setFatQty(jo2.getInt("Qty"));
                              s.setScaleDate(jo2.getString("Date"));
                              
                                dbFat.prepareBatch(s);
                          }
                          // One write for the whole batch; an exception in the loop skips it.
                          dbFat.insertBatch();
                      } catch (Exception ex) {
                          ex.printStackTrace();
                      }
                      Log.d("services", "complete fat sync");
                      downloadBMRData();
                  }

                  @Override
                  public void onUpdateMassageRecieved(String msg) {
                  }
              });
              JSONObject jCaller = new JSONObject();
              try {
                  jCaller.put("functionName", "queryUserHealthData");
                  jCaller.put("dataType", "fat");

              } catch (JSONException e) {
                  e.printStackTrace();
              }
              wCaller2.QueryWebService(false, null, jCaller);
         }
          /**
           * BMR readings follow the same pattern and are the last of the web service links. The
           * next link switches to the HTTPRequest-based downloads.
           */
          private void downloadBMRData()
        {
              WebService_Caller wCaller2 =
                      new WebService_Caller(MyApplication.applicationContext, "bmr");
              wCaller2.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                  @Override
                  public void onSelectMassageRecieved(BasicList b) {
                  }

                  @Override
                  public void onInsertMassageRecieved(String message) {
                  }

                  @Override
                  public void onDeleteMassageRecieved(String message) {
                  }

                  @Override
                  public void onQueryMessage(String json) {
                      try {
                          DbHelper_BMR dbBMR = DbHelper_BMR.getInstance(MyApplication.applicationContext);

                          JSONObject jo = new JSONObject(json);
                          JSONArray jData = jo.getJSONArray("result");
                          JSONObject jo2;
                          int length = jData.length();
                          for (int i=0;i< length;i++)
                          {
                            jo2 = jData.getJSONArray(i).getJSONObject(0);
                              BMR s = new BMR();
                              s.setUserID(MyApplication.GetActiveUser().getUserID());
                              s.setIsUploadedToWeb(1);
                              // A BMR sent as a decimal string such as 1523.7 is truncated to
                              // 1523.
                              s.setBmrQty(jo2.getInt("Qty"));
                              s.setScaleDate(jo2.getString("Date"));
                              
                              dbBMR.prepareBatch(s);
                          }
                          dbBMR.insertBatch();
                      } catch (Exception ex) {
                          ex.printStackTrace();
                      }
                      Log.d("services", "complete bmr sync");
                      downloadBloodPressureData();
                  }

                  @Override
                  public void onUpdateMassageRecieved(String msg) {
                  }
              });
              JSONObject jCaller = new JSONObject();
              try {
                  jCaller.put("functionName", "queryUserHealthData");
                  jCaller.put("dataType", "bmr");

              } catch (JSONException e) {
                  e.printStackTrace();
              }
              wCaller2.QueryWebService(false, null, jCaller);
          }  
          
       /**
        * First link served by HTTPRequest instead of WebService_Caller. It sends a GET to the
        * blood pressure link. The response must be an object whose error field is 0 before its
        * Data array is read. Each element is a flat object, not wrapped in an inner array as the
        * scale results are. The next link is blood oxygen.
        */
       private void downloadBloodPressureData(){
         
         HTTPRequest httpRequest = new HTTPRequest(new RequestStatusInterface() {

            @Override
            public void onResponseRecieved(String message) {
                try {
                     JSONObject jsonObj = new JSONObject(message); 
                     // getInt and getString throw when error or authResponse is missing, so such a
                     // response stores nothing. A nonzero error also stores nothing. In both cases
                     // the chain continues after the try block.
                     int error=jsonObj.getInt("error");
                     String auth = jsonObj.getString("authResponse");
                     DbHelper_BP dbHelper_bp = DbHelper_BP.getInstance(MyApplication.applicationContext);
                     if(error==0){
                         JSONArray jsonArray = jsonObj.getJSONArray("Data");
                         int length = jsonArray.length();
                         for(int i=0;i<length;i++){
                            
                            JSONObject jObject = jsonArray.getJSONObject(i);

                            BP bloodPressure = new BP();
                            bloodPressure.setSystolic(jObject.getInt("systolic"));
                            bloodPressure.setDiastolic(jObject.getInt("diastolic"));
                            bloodPressure.setPulserate(jObject.getInt("pulse"));
                            bloodPressure.setNotes(jObject.getString("notes"));
                            // The server's bpID is kept, unlike the scale rows, which carry no
                            // server id.
                            bloodPressure.setBpID(jObject.getInt("bpID"));
                            // The user ID here comes from ApplicationSettings.getActiveUser(),
                            // while the scale links use MyApplication.GetActiveUser().
                            bloodPressure.setUserID(ApplicationSettings.getActiveUser().getUserID());
                            bloodPressure.setIsUploadedToWeb(1);                            

                            // recordTime is parsed once and split into separate date and time
                            // strings. A ParseException on one row aborts the remaining rows and
                            // skips the batch write.
                            Date d = dateTimeFormatter.parse(jObject.getString("recordTime"));

                            bloodPressure.setRecordDate(dateFormatter.format(d));
                            bloodPressure.setRecordTime(timeFormatter.format(d));

                            dbHelper_bp.prepareBatch(bloodPressure);
                         }
                         dbHelper_bp.insertBatch();
                         
                     }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                 downloadBloodOxygenData();
            }

         });
         httpRequest.setServiceURL(WebServiceLinks.retrieveBloodPressureData);
         List<NameValuePair> pParameters= new ArrayList<NameValuePair>();
         // The active user's id and token are sent as request parameters. Every HTTPRequest-based
         // download in this class sends the same two parameters.
         pParameters.add(new BasicNameValuePair("userid",Integer.toString(ApplicationSettings.getActiveUser().getUserID())));
         pParameters.add(new BasicNameValuePair("token", ApplicationSettings.getActiveUser().getToken()));
         httpRequest.setParameters(pParameters);
         httpRequest.sendGetRequest();

      }
       /**
        * Fetches blood oxygen readings the same way. Here the timestamp is under recordDateTime
        * and the server id is under id. The next link is blood glucose.
        */
       private void downloadBloodOxygenData(){
        
        HTTPRequest httpRequest = new HTTPRequest(new RequestStatusInterface() {

        @Override
                public void onResponseRecieved(String message) {
                    try {
                        JSONObject jsonObj = new JSONObject(message);
                        int error=jsonObj.getInt("error");
                        String auth = jsonObj.getString("authResponse");
                        Db_Helper_BloodOxygen db_helper_bloodOxygen = Db_Helper_BloodOxygen.getInstance(MyApplication.applicationContext);
                        if(error==0){
                              JSONArray jsonArray = jsonObj.getJSONArray("Data");
                              int length = jsonArray.length();
                              for(int i=0;i< length;i++)
                              {
                                  JSONObject jsonObject = jsonArray.getJSONObject(i);

                                  BodyOxygenLevelDs bodyOxygenLevelDs = new BodyOxygenLevelDs();
                                  bodyOxygenLevelDs.setBoID(jsonObject.getInt("id"));
                                  // Same split as blood pressure: one parse, then separate date
                                  // and time columns from the same instant.
                                  Date d =  dateTimeFormatter.parse(jsonObject.getString("recordDateTime"));
                                  bodyOxygenLevelDs.setRecorddate(dateFormatter.format(d));
                                  bodyOxygenLevelDs.setRecordtime(timeFormatter.format(d));
                                  bodyOxygenLevelDs.setUserID(ApplicationSettings.getActiveUser().getUserID());                               
                                                                       
                                  // Both numbers are read as strings and then parsed, so quoted
                                  // and plain numbers both work. A pulse sent as 72.0 makes
                                  // parseInt throw, and the whole oxygen batch is dropped.
                                  bodyOxygenLevelDs.setOxygenlevel(Double.parseDouble(jsonObject.getString("oxygenlevel")));
                                  bodyOxygenLevelDs.setPulserate(Integer.parseInt(jsonObject.getString("pulse")));
                                  // The server's notes are not read; every stored oxygen row gets
                                  // empty notes.
                                  bodyOxygenLevelDs.setNotes("");
                                  bodyOxygenLevelDs.setIsUploadedToWeb(1);
                                  db_helper_bloodOxygen.prepareBatch(bodyOxygenLevelDs);
                              }  
                              // Written once after the loop, and only when error was 0.
                              db_helper_bloodOxygen.insertBatch();                                                                

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    downloadBloodGlucoseData();
                }

            });
        httpRequest.setServiceURL(WebServiceLinks.retrieveBloodOygenLevelData);
        List<NameValuePair> pParameters= new ArrayList<NameValuePair>();
        pParameters.add(new BasicNameValuePair("userid",Integer.toString(ApplicationSettings.getActiveUser().getUserID())));
        pParameters.add(new BasicNameValuePair("token", ApplicationSettings.getActiveUser().getToken()));
        httpRequest.setParameters(pParameters);
        httpRequest.sendGetRequest();


    }
        /**
         * Fetches blood glucose readings with the same request shape. The next link is body
         * temperature.
         */
        private void downloadBloodGlucoseData(){
            HTTPRequest httpRequest = new HTTPRequest(new RequestStatusInterface() {

        @Override
                public void onResponseRecieved(String message) {
                    try {
                        JSONObject jsonObj = new JSONObject(message);
                        int error=jsonObj.getInt("error");
                        String auth = jsonObj.getString("authResponse");
                        Db_Helper_BloodGlucose db_helper_bloodGlucose = Db_Helper_BloodGlucose.getInstance(MyApplication.applicationContext);
                        if(error==0){
                              JSONArray jsonArray = jsonObj.getJSONArray("Data");
                              int length = jsonArray.length();
                              for(int i=0;i< length;i++)
                              {
                                  JSONObject jsonObject = jsonArray.getJSONObject(i);
                                  BloodGlucoseLevel bloodGlucoseLevel = new BloodGlucoseLevel();
                                  bloodGlucoseLevel.setBgid(jsonObject.getInt("id"));
                                  bloodGlucoseLevel.setUserid(ApplicationSettings.getActiveUser().getUserID());
                                  // getDouble accepts either a JSON number or a numeric string, so
                                  // 5.4 and "5.4" both store 5.4.
                                  bloodGlucoseLevel.setGlucoselevel(jsonObject.getDouble("glucoselevel"));               
                
                                  Date d = dateTimeFormatter.parse(jsonObject.getString("recordDateTime"));
                
                                  bloodGlucoseLevel.setRecorddate(dateFormatter.format(d));
                                  bloodGlucoseLevel.setRecordtime(timeFormatter.format(d));
                                  // The meal type is stored exactly as the server sends it.
                                  bloodGlucoseLevel.setMealtype(jsonObject.getString("mealtype"));
                                  bloodGlucoseLevel.setIsUploadedToWeb(1);
                                
                                  db_helper_bloodGlucose.prepareBatch(bloodGlucoseLevel);
                              }      
                              // A missing mealtype or glucoselevel on any row throws before this
                              // line, so no glucose rows are written.
                              db_helper_bloodGlucose.insertBatch();                                                           

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    downloadBodyTemperatureData();
                }

            });
        httpRequest.setServiceURL(WebServiceLinks.retrieveBloodGlucoseData);
        List<NameValuePair> pParameters= new ArrayList<NameValuePair>();
        pParameters.add(new BasicNameValuePair("userid",Integer.toString(ApplicationSettings.getActiveUser().getUserID())));
        pParameters.add(new BasicNameValuePair("token", ApplicationSettings.getActiveUser().getToken()));
        httpRequest.setParameters(pParameters);
        httpRequest.sendGetRequest();
    }
        /**
         * Fetches body temperature readings. Unlike the earlier handlers, this one obtains the
         * database helper only when error is 0. The next link is brain activity.
         */
        private void downloadBodyTemperatureData(){
    
        HTTPRequest httpRequest = new HTTPRequest(new RequestStatusInterface() {

        @Override
                public void onResponseRecieved(String message) {
                    try {
                        JSONObject jsonObj = new JSONObject(message);
                        int error=jsonObj.getInt("error");
                        String auth = jsonObj.getString("authResponse");
                        if(error==0){
                              JSONArray jsonArray = jsonObj.getJSONArray("Data");
                              DbHelper_BodyTemperature dbHelper_bodyTemperature = DbHelper_BodyTemperature.getInstance(MyApplication.applicationContext);
                              int length = jsonArray.length();
                              for(int i=0;i< length;i++){    
                                  JSONObject jsonObject = jsonArray.getJSONObject(i);

                                  BodyTemperature bodyTemperature = new BodyTemperature();
                                  bodyTemperature.setBtid(jsonObject.getInt("id"));
                                  // temperaturelevel is read as a string and parsed, so 36.6 and
                                  // "36.6" both give 36.6.
                                  bodyTemperature.setTemperature(Double.parseDouble(jsonObject.getString("temperaturelevel")));
                                  // The same literal-Z parse as the other readings, split into
                                  // date and time columns.
                                  Date d = dateTimeFormatter.parse(jsonObject.getString("recordDateTime"));
                                  bodyTemperature.setRecorddate(dateFormatter.format(d));
                                  bodyTemperature.setRecordtime(timeFormatter.format(d));
                                  if(jsonObject.getString("unit").equals("c"))
                                     bodyTemperature.setTemperature((bodyTemperature.getTemperature()*1.8)+32);
                                  bodyTemperature.setTempunit("celsius");
                                  bodyTemperature.setUserid(ApplicationSettings.getActiveUser().getUserID());
                                  bodyTemperature.setIsUploadedToWeb(1);
                                  dbHelper_bodyTemperature.prepareBatch(bodyTemperature);
                              }
                              dbHelper_bodyTemperature.insertBatch();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    downloadBrainActivityData();
                }

            });
        httpRequest.setServiceURL(WebServiceLinks.retrieveBodyTemperatureData);
        List<NameValuePair> pParameters= new ArrayList<NameValuePair>();
        pParameters.add(new BasicNameValuePair("userid",Integer.toString(ApplicationSettings.getActiveUser().getUserID())));
        pParameters.add(new BasicNameValuePair("token", ApplicationSettings.getActiveUser().getToken()));
        httpRequest.setParameters(pParameters);
        httpRequest.sendGetRequest();

    }
    
        /**
         * Fetches brain task history and passes the whole Data array to
         * DbHelper_BrainTaskHistory.insertBatch, which does its own field mapping. The next link
         * is activity history.
         */
        private void downloadBrainActivityData(){
    
        HTTPRequest httpRequest = new HTTPRequest(new RequestStatusInterface() {

        @Override
                public void onResponseRecieved(String message) {
                    try {
                        JSONObject jsonObj = new JSONObject(message);
                        int error=jsonObj.getInt("error");
                        String auth = jsonObj.getString("authResponse");
                        if(error==0){
                              JSONArray jsonArray = jsonObj.getJSONArray("Data");
                              DbHelper_BrainTaskHistory dbHelper_brainTaskHistory = DbHelper_BrainTaskHistory.getInstance(MyApplication.applicationContext);
                              
                              // Reached only when error is 0 and Data is present; otherwise
                              // nothing is written and the chain moves on.
                              dbHelper_brainTaskHistory.insertBatch(jsonArray);
                              
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    downloadActivityData();
                }

            });
        httpRequest.setServiceURL(WebServiceLinks.retrieveBrainActivityData);
        List<NameValuePair> pParameters= new ArrayList<NameValuePair>();
        pParameters.add(new BasicNameValuePair("userid",Integer.toString(ApplicationSettings.getActiveUser().getUserID())));
        pParameters.add(new BasicNameValuePair("token", ApplicationSettings.getActiveUser().getToken()));
        httpRequest.setParameters(pParameters);
        httpRequest.sendGetRequest();

    }
    
           /**
            * Last link. It stores activity history the same way as brain tasks and then calls
            * completeDownload, whatever the outcome of parsing.
            */
           private void downloadActivityData(){
    
        HTTPRequest httpRequest = new HTTPRequest(new RequestStatusInterface() {

        @Override
                public void onResponseRecieved(String message) {
                    try {
                        JSONObject jsonObj = new JSONObject(message);
                        int error=jsonObj.getInt("error");
                        String auth = jsonObj.getString("authResponse");
                        if(error==0){
                              JSONArray jsonArray = jsonObj.getJSONArray("Data");
                              DbHelper_ActivityHistory dbHelper_activityHistory = DbHelper_ActivityHistory.getInstance(MyApplication.applicationContext);
                              
                              dbHelper_activityHistory.insertBatch(jsonArray);
                              
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after success and after any caught failure, so the dialog is dismissed
                    // in both cases once this response arrives.
                    completeDownload();
                }

            });
        httpRequest.setServiceURL(WebServiceLinks.retrieveActivityData);
        List<NameValuePair> pParameters= new ArrayList<NameValuePair>();
        pParameters.add(new BasicNameValuePair("userid",Integer.toString(ApplicationSettings.getActiveUser().getUserID())));
        pParameters.add(new BasicNameValuePair("token", ApplicationSettings.getActiveUser().getToken()));
        httpRequest.setParameters(pParameters);
        httpRequest.sendGetRequest();

    }
    
    public void downloadFoodIntakeData(){
        
        HTTPRequest httpRequest = new HTTPRequest(new RequestStatusInterface() {

        @Override
                public void onResponseRecieved(String message) {
                    try {
                        JSONObject jsonObj = new JSONObject(message);
                        int error=jsonObj.getInt("error");
                        String auth = jsonObj.getString("authResponse");
                        if(error==0){
                              JSONArray jsonArray = jsonObj.getJSONArray("Data");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        // Same GET shape as the chained downloads, with userid and token, sent to the food data
        // link.
        httpRequest.setServiceURL(WebServiceLinks.retrieveFoodData);
        List<NameValuePair> pParameters= new ArrayList<NameValuePair>();
        pParameters.add(new BasicNameValuePair("userid",Integer.toString(ApplicationSettings.getActiveUser().getUserID())));
        // The token is read from the active user at call time, so a user switch between calls
        // changes which account is queried.
        pParameters.add(new BasicNameValuePair("token", ApplicationSettings.getActiveUser().getToken()));
        httpRequest.setParameters(pParameters);
        httpRequest.sendGetRequest();

    
        }
        
        public void downloadWaterIntakeData(){
        
        HTTPRequest httpRequest = new HTTPRequest(new RequestStatusInterface() {

        @Override
                public void onResponseRecieved(String message) {
                    try {
                        JSONObject jsonObj = new JSONObject(message);
                        jsonObj.getInt("error");
                        jsonObj.getString("authResponse");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        // Same GET shape again, sent to the water data link with the active user's id and token.
        httpRequest.setServiceURL(WebServiceLinks.retrieveWaterData);
        List<NameValuePair> pParameters= new ArrayList<NameValuePair>();
        pParameters.add(new BasicNameValuePair("userid",Integer.toString(ApplicationSettings.getActiveUser().getUserID())));
        pParameters.add(new BasicNameValuePair("token", ApplicationSettings.getActiveUser().getToken()));
        httpRequest.setParameters(pParameters);
        // The request is sent as soon as the parameters are set; the response goes only to the
        // callback above.
        httpRequest.sendGetRequest();

    
        }
        
    }
    
    
    
    
}

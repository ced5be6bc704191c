/*
 * Hosts the game's single activity and connects the native game layer to Android services: Play
 * Games sign-in, leaderboards and achievements, a Firebase Storage cloud save, Firebase Analytics
 * events, ads and external links. The static do* and ump_* methods reach the live instance through
 * mAct, and any that touch the UI either use runOnUiThread or post a message to mHandler, which
 * dispatches on the main thread. Sign-in runs silently on every resume, or interactively on
 * request. onConnected then builds the game clients, starts Firebase auth (which in turn triggers
 * a one-time cloud load) and replays any leaderboard or achievement screen asked for while signed
 * out. Cloud saving stays blocked until that load has either restored data or found no file,
 * tracked by the "first" and "write" flags in the "cloud" preferences.
 */
package com.evvolia.newomoknet;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClientStatusCodes;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.evvolia.util.AgreeManager;
import com.evvolia.util.GdprManager;
import com.evvolia.util.MoreManager;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NewOmokActivity extends Cocos2dxActivity {
    private static final String TAG = "NewOmok";

    /**
     * Request code for the leaderboard and achievement screens. onActivityResult acts only on
     * RC_SIGN_IN, so results under this code go straight to the superclass.
     */
    private static final int RC_UNUSED = 5001;
    /**
     * Links the interactive sign-in intent started in signIn to its result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Set in onCreate and read by every static entry point. Until it is set, those entry points
     * throw, and the ones wrapped in try/catch swallow the exception.
     */
    public static NewOmokActivity mAct;

    static {
        try {
            System.loadLibrary("MyGame");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String GAMEID = "1390";
    private final int LIMIT_ADSIZE = 130;
    /**
     * Country comes from the network operator ISO code and language from the default locale. If
     * the lookup in onCreate throws, both fall back to empty strings. The country is also passed
     * to moreManager.init.
     */
    String mStrCountry = "", mStrLang = "";

    public final byte MESSAGE_LEN = 2;
    /**
     * Message codes handled by MyHandler. doMultiLogin, doMultiLogout, doLeaderboards and
     * doAchievement post them so the work runs on the handler's thread.
     */
    public static final int MSG_GOOLOGIN = 101;
    public static final int MSG_GOOLOGOUT = 102;
    public static final int MSG_LEADERBOARD = 103;
    public static final int MSG_ACHIEVEMENT = 104;
    /**
     * Pending requests, set by doLeaderboards and doAchievement when the player is not signed in.
     * onConnected replays and clears them; onDisconnected drops them.
     */
    public boolean mbReqLeaderboard = false;
    public boolean mbReqAchievement = false;

    /**
     * Play Games clients. The two game clients are non-null only between onConnected and
     * onDisconnected, which is why the entry points below check them or isSignedIn first.
     */
    private GoogleSignInClient mGoogleSignInClient = null;
    private GoogleSignInAccount mSignedInAccount = null;
    private AchievementsClient mAchievementsClient = null;
    private LeaderboardsClient mLeaderboardsClient = null;

    /**
     * Notifies the native side with an empty payload on every sign-in state change, both on
     * connect and on disconnect.
     */
    public native static void setGooPlayMessage(byte[] data);

    /**
     * Set true only in onConnected. isSignedIn also needs a cached Google account, so either a
     * lost account or a disconnect makes it report false.
     */
    public boolean mbGooLogin = false;
    /**
     * Mirror the "first" and "write" keys of the "cloud" preferences. first stays true, and write
     * stays false, until a cloud load has restored data or found no file. Until then saveFile
     * refuses to upload over a cloud copy that was never checked.
     */
    public boolean bFirstTime;
    public boolean bCloudSaveRight;
    /**
     * Per-process cloud flags, reset in onCreate. loading and saving stop overlapping requests.
     * Once one upload succeeds, saveFile does nothing more for the rest of the process.
     */
    public boolean bCloudLoading = false;
    public boolean bCloudSaveCompleteOnce = false;
    public boolean bCloudSaving = false;
    /**
     * Size of the fixed game-data block appended after the text record in the cloud file.
     * doWinSavedData reads bytes 10 to 14 of it as achievement flags.
     */
    public final int GAMEDATA_LEN = 15;

    Admob mAdmob = null;
    private final String AD_BANNER_ID = "";
    private final String AD_MIDDLE_ID = "";
    private final String AD_INTER_ID = "";
    private final String AD_REWARD_ID = "";
    /**
     * Guards init_admob so the ads SDK is initialized and the ad units are created only once per
     * activity instance.
     */
    public boolean bAdmobLoadOn = false;
    /**
     * More handler codes: MSG_EXIT tears down the ad helper, and MSG_FIREBASEAYS logs an analytics
     * event from a packed string.
     */
    public static final int MSG_FIREBASEAYS = 111;
    public static final int MSG_EXIT = 110;

    public MoreManager moreManager;
    public GdprManager gdprManager;
    public AgreeManager agrManager;

    /**
     * Receives the network country code, the full locale string and the app version name, each as
     * bytes in the platform default charset.
     */
    public native static void setCountryLangVername(byte[] country, byte[] lang, byte[] version);

    /**
     * Delivers a restored cloud save to the game: the five counters and the 15-byte game-data
     * block.
     */
    public native static void setSavedData(int win, int lose, int draw, int ai_score, int undo_item, byte[] data);

    /**
     * Called with 1 from the reward callback in init_admob, whatever amount the ad reports.
     */
    public native static void setRewardAdUndo(int n);

    public native static void setRewardAdLoaded();

    /**
     * Receives the index of a newly unlocked achievement: 0 to 2 for the first-play unlocks and 3
     * to 7 for the win-count tiers.
     */
    public native static void setAchievement(int data);

    /**
     * Created during field initialization, so it binds to the looper of the thread constructing
     * the activity (normally the main thread). Posting to it moves work onto that thread.
     */
    public MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive. Messages
     * that arrive after it was collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<NewOmokActivity> mActivity;

        public MyHandler(NewOmokActivity activity) {
            mActivity = new WeakReference<NewOmokActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NewOmokActivity activity = mActivity.get();
            if (activity != null) {
                // Any exception thrown by a case is swallowed, so one bad message cannot break the
                // message loop.
                try {
                    switch (msg.what) {
                        case MSG_GOOLOGIN:
                            mAct.signIn();
                            break;
                        case MSG_GOOLOGOUT:
                            mAct.signOut();
                            break;
                        case MSG_LEADERBOARD:
                            mAct.showLeaderboard();
                            break;
                        case MSG_ACHIEVEMENT:
                            mAct.showAchievement();
                            break;
                        case MSG_EXIT:
                            // Destroying and nulling the ad helper turns every later ad entry
                            // point into a no-op through its null check.
                            if (mAct.mAdmob != null) mAct.mAdmob.destroy();
                            mAct.mAdmob = null;
                            break;
                        case MSG_FIREBASEAYS:
                            // Expects "event,param,value". For example, "stage_end,level,3" logs
                            // event stage_end with param level set to the string 3. Any other
                            // field count is dropped, including a value that contains its own
                            // comma.
                            String str = msg.getData().getString("data");
                            String[] dataArray = str.split(",");
                            if (dataArray.length == 3) {
                                Bundle params = new Bundle();
                                params.putString(dataArray[1], dataArray[2]);
                                if (mAct.mFirebaseAnalytics != null)
                                    mAct.mFirebaseAnalytics.logEvent(dataArray[0], params);
                            }
                            break;
                    }
                } catch (Exception e) {
                }
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Needs both a cached Google account and the flag set by onConnected. So right after launch,
     * before silent sign-in completes, it reports false.
     */
    private boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null && mbGooLogin;
    }

    /**
     * Opens the interactive Play Games sign-in screen; the outcome arrives in onActivityResult
     * under RC_SIGN_IN.
     */
    public void signIn() {
        if (mGoogleSignInClient != null) {
            startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
        }
    }

    /**
     * Signs out of Google, then runs onDisconnected whether or not that succeeded, clearing the
     * game clients, Firebase auth and pending requests.
     */
    public void signOut() {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut().addOnCompleteListener(this,
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "signOut(): success");
                            } else {
                                handleException(task.getException(), "signOut() failed!");
                            }

                            onDisconnected();
                        }
                    });
        }
    }

    /**
     * Tries sign-in without UI on every resume. Success goes through onConnected and failure
     * through onDisconnected, so a revoked account also resets local state.
     */
    public void signInSilently() {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                                onConnected(task.getResult());
                            } else {
                                onDisconnected();
                            }
                        }
                    });
        }
    }

    /**
     * Opens the combined leaderboard screen. It dereferences mLeaderboardsClient, so within this
     * class it is reached only after a signed-in check or from onConnected.
     */
    public void showLeaderboard() {
        mLeaderboardsClient.getAllLeaderboardsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // A failure to launch the screen is ignored here; a failure to obtain the
                        // intent goes to handleException.
                        try {
                            startActivityForResult(intent, RC_UNUSED);
                        } catch (Exception e) {
                        }
                    }
                })
                .addOnFailureListener(createFailureListener("leaderboards error"));
    }

    /**
     * Same flow as showLeaderboard, for the achievements screen.
     */
    public void showAchievement() {
        mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            startActivityForResult(intent, RC_UNUSED);
                        } catch (Exception e) {
                        }
                    }
                })
                .addOnFailureListener(createFailureListener("achievements error"));
    }

    /**
     * Shows a toast only for an ApiException with a nonzero status, for example "signOut()
     * failed!" followed by the status string in parentheses. Any other exception, or status 0,
     * shows nothing.
     */
    private void handleException(Exception e, String details) {
        int status = 0;

        if (e instanceof ApiException) {
            status = ((ApiException) e).getStatusCode();
        }

        String message;
        if (status == 0) {
            message = details;
        } else {
            String codeString = GamesClientStatusCodes.getStatusCodeString(status);
            message = details + "(" + codeString + ")";
        }

        if (status != 0) {
            doToastMessage(message);
        }
    }

    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        // Identity check: if the same account object comes back, as on a repeated silent sign-in,
        // all setup is skipped. The clients, Firebase auth and the cloud load are therefore not
        // redone.
        if (mSignedInAccount != googleSignInAccount) {

            mSignedInAccount = googleSignInAccount;

            // The game clients must exist before the pending screens are replayed below.
            mAchievementsClient = Games.getAchievementsClient(this, googleSignInAccount);
            mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);

            // Popups from the games service are drawn over the GL surface view.
            Games.getGamesClient(this, googleSignInAccount)
                    .setViewForPopups(getGLSurfaceView());

            // Runs asynchronously; when Firebase sign-in succeeds it triggers loadFile.
            firebaseAuthWithPlayGames(googleSignInAccount);

            setGooPlayMessage(new byte[]{});

            mbGooLogin = true;

            try {
                Thread.sleep(300);
            } catch (Exception e) {
            }

            // Replays a screen the player asked for while signed out. The flag is cleared first so
            // the request fires only once.
            if (mbReqLeaderboard) {
                mbReqLeaderboard = false;
                showLeaderboard();
            }
            if (mbReqAchievement) {
                mbReqAchievement = false;
                showAchievement();
            }
        }
    }

    /**
     * Undoes everything onConnected set up. The Firebase sign-out is wrapped so that, even if it
     * fails, the fields are still cleared and the native side is still told.
     */
    private void onDisconnected() {

        try {
            FirebaseAuth.getInstance().signOut();
        } catch (Exception e) {
        }

        mSignedInAccount = null;
        mAchievementsClient = null;
        mLeaderboardsClient = null;
        mbGooLogin = false;
        mbReqLeaderboard = false;
        mbReqAchievement = false;
        setGooPlayMessage(new byte[]{});
    }

    public FirebaseAnalytics mFirebaseAnalytics = null;

    /**
     * Builds a listener that routes task failures to handleException, using the given label as the
     * message prefix.
     */
    private OnFailureListener createFailureListener(final String string) {
        return new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                handleException(e, string);
            }
        };
    }

    /**
     * Runs setup only when this activity is the task root. Otherwise it returns right after the
     * superclass call, and this instance never sets mAct, the sign-in client or the ad helper.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTaskRoot() == false) return;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getGLSurfaceView().setMultipleTouchEnabled(false);

        mSignedInAccount = null;
        mAchievementsClient = null;
        mLeaderboardsClient = null;
        mbReqLeaderboard = false;
        mbReqAchievement = false;
        mFirebaseAnalytics = null;

        // The native side gets the full locale string, such as en_US, while mStrLang keeps only
        // the language. An exception anywhere in this block skips the native call and empties both
        // strings.
        try {
            mStrLang = Locale.getDefault().getLanguage();
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            mStrCountry = tm.getNetworkCountryIso();
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            setCountryLangVername(mStrCountry.getBytes(), Locale.getDefault().toString().getBytes(), pInfo.versionName.getBytes());
        } catch (Exception e) {
            mStrCountry = "";
            mStrLang = "";
        }

        try {
            // Restores the cloud flags. With the defaults, a fresh install must complete a cloud
            // load before it may save.
            SharedPreferences storage = getSharedPreferences("cloud", MODE_PRIVATE);
            bFirstTime = storage.getBoolean("first", true);
            bCloudSaveRight = storage.getBoolean("write", false);
        } catch (Exception e) {
        }

        mbGooLogin = false;
        bCloudLoading = false;
        bCloudSaveCompleteOnce = false;
        bCloudSaving = false;

        // Requests a server auth code for the web client id, which firebaseAuthWithPlayGames
        // exchanges for a Firebase credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestServerAuthCode(getString(R.string.default_web_client_id))
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // mAct must be set before the helpers below are created, since they receive it.
        mAct = this;

        // Only constructs the ad helper; init_admob initializes the SDK and creates the ads later.
        mAdmob = new Admob(mAct);
        bAdmobLoadOn = false;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The more, consent and agreement helpers are initialized last, each with this activity.
        moreManager = new MoreManager();
        moreManager.init(mAct, "AOS_PACKAGE", "", 1, mStrCountry);
        gdprManager = new GdprManager();
        gdprManager.init(this);
        agrManager = new AgreeManager();
        agrManager.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdmob != null) mAdmob.resume();
        // Silent sign-in on every resume refreshes the Play Games state after returning from other
        // apps or from the sign-in screen.
        signInSilently();
    }

    @Override
    protected void onPause() {
        // The ad helper is paused before the superclass pause, the reverse of the order used in
        // onResume.
        if (mAdmob != null) mAdmob.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles only sign-in results. On failure it clears state through onDisconnected and
        // shows the exception message, or "Error..." when there is none.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                // The ApiException status code indicates the detailed failure reason.
                onDisconnected();
                String message = apiException.getMessage();
                if (message == null || message.isEmpty()) {
                    message = "Error...";
                }
                doToastMessage(message);
            }
        }

        // Passed to the superclass for every request code, including RC_SIGN_IN.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Exchanges the account's server auth code for a Firebase credential. The cloud load runs only
     * after Firebase sign-in succeeds, because its storage path uses the Firebase user id.
     */
    private void firebaseAuthWithPlayGames(GoogleSignInAccount acct) {
        AuthCredential credential = PlayGamesAuthProvider.getCredential(acct.getServerAuthCode());
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            loadFile();
                        }
                    }
                });
    }

    /**
     * Uploads at most one record per process: the text "win,lose,draw,aiScore,undoItem" followed
     * by the 15 game-data bytes. For 3,2,1,40,5 the text is "3,2,1,40,5" (10 bytes), giving a
     * 25-byte object at user/<uid>.
     */
    void saveFile(int win, int lose, int draw, int aiScore, int undoItem, byte[] data) {
        String strRecord = win + "," + lose + "," + draw + "," + aiScore + "," + undoItem;
        // Each guard returns silently: not signed in, cloud copy not yet checked, already saved
        // this process, an upload already in flight, or no Firebase user.
        if (mAct.isSignedIn() == false) return;
        if (bCloudSaveRight == false) return;
        if (bCloudSaveCompleteOnce) return;
        if (bCloudSaving) return;
        if (FirebaseAuth.getInstance().getCurrentUser() == null) return;
        // Set before the upload starts and cleared by either listener. On failure
        // bCloudSaveCompleteOnce stays false, so the next call uploads again.
        bCloudSaving = true;
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseStorage storage = FirebaseStorage.getInstance("gs://example-save-bucket");
        StorageReference storageRef = storage.getReference();
        StorageReference userRef = storageRef.child("user/" + uid);
        byte[] buf = strRecord.getBytes();
        byte[] bytes = new byte[buf.length + GAMEDATA_LEN];
        System.arraycopy(buf, 0, bytes, 0, buf.length);
        // Copies exactly GAMEDATA_LEN bytes; the callers in this class check that data has that
        // length before calling.
        System.arraycopy(data, 0, bytes, buf.length, GAMEDATA_LEN);
        userRef.putBytes(bytes).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                bCloudSaving = false;
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                bCloudSaveCompleteOnce = true;
                bCloudSaving = false;
            }
        });
    }

    /**
     * Downloads the cloud record once per install. It is skipped after a load has restored data or
     * found no file, and while another load is in flight.
     */
    void loadFile() {
        if (bFirstTime == false) return;
        if (bCloudLoading) return;
        bCloudLoading = true;
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseStorage storage = FirebaseStorage.getInstance("gs://example-save-bucket");
        StorageReference storageRef = storage.getReference();
        StorageReference userRef = storageRef.child("user/" + uid);
        // An object larger than 1 MiB makes getBytes fail, which sends control to the failure
        // listener.
        final long ONE_MEGABYTE = 1024 * 1024;
        userRef.getBytes(ONE_MEGABYTE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                if (bytes != null) {
                    try {
                        int leng = bytes.length;
                        // The last GAMEDATA_LEN bytes are game data and everything before them is
                        // the text record. For a 25-byte object, loadLen is 10: bytes 0 to 9 are
                        // parsed and bytes 10 to 24 become gameData. Objects of 15 bytes or fewer
                        // are ignored.
                        if (GAMEDATA_LEN < leng) {
                            byte[] gameData = new byte[GAMEDATA_LEN];
                            int loadLen = leng - GAMEDATA_LEN;
                            byte[] load = new byte[loadLen];
                            System.arraycopy(bytes, 0, load, 0, loadLen);
                            System.arraycopy(bytes, loadLen, gameData, 0, GAMEDATA_LEN);

                            String s = new String(load);
                            String[] dataArray = s.split(",");
                            // Only a record with exactly five integer fields is applied. A parse
                            // failure is caught below and leaves the flags unchanged.
                            if (dataArray.length == 5) {
                                //load
                                int nWin = Integer.parseInt(dataArray[0]);
                                int nLose = Integer.parseInt(dataArray[1]);
                                int nDraw = Integer.parseInt(dataArray[2]);
                                int nAiScore = Integer.parseInt(dataArray[3]);
                                int nUndoItem = Integer.parseInt(dataArray[4]);
                                // Once the game has the data, the flags are flipped and persisted,
                                // so later launches skip the load and are allowed to save.
                                setSavedData(nWin, nLose, nDraw, nAiScore, nUndoItem, gameData);
                                bCloudLoading = false;
                                bFirstTime = false;
                                bCloudSaveRight = true;
                                SharedPreferences storage = getSharedPreferences("cloud", MODE_PRIVATE);
                                SharedPreferences.Editor editor = storage.edit();
                                editor.putBoolean("first", false);
                                editor.putBoolean("write", true);
                                // commit writes synchronously, so the flags are stored before this
                                // callback returns.
                                editor.commit();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Only a missing object counts as checked: a new player has nothing to restore, so
                // saving is enabled. Any other error leaves first true, and the next successful
                // Firebase sign-in tries again.
                int errorCode = ((StorageException) exception).getErrorCode();
                bCloudLoading = false;

                if (errorCode == StorageException.ERROR_OBJECT_NOT_FOUND)// NoSuchFile
                {
                    bFirstTime = false;
                    bCloudSaveRight = true;
                    SharedPreferences storage = getSharedPreferences("cloud", MODE_PRIVATE);
                    SharedPreferences.Editor editor = storage.edit();
                    editor.putBoolean("first", false);
                    editor.putBoolean("write", true);
                    editor.commit();
                }
            }
        });
    }

    /**
     * Starts the intent returned by callShop.shopProductGoogle for the product id on the UI
     * thread; any failure is ignored.
     */
    public static void doGameCall(final String productId) {
        try {
            mAct.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        mAct.startActivity(callShop.shopProductGoogle(productId));
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e2) {
        }
    }

    public static void doHomepageCall() {
        mAct.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // The intent is started only when the builder returns one.
                    Intent intent = callShop.shopHomepageGoogle(mAct);
                    if (intent != null) mAct.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Opens the fixed page URL in whatever app handles it; if none does, the exception is ignored.
     */
    public static void doFacebookEvvolia() {
        mAct.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example-page"));
                    mAct.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Targets the installed video app by package when its launch intent exists. If that app is not
     * installed, or cannot take the URL, it falls back to a plain view intent.
     */
    public static void doYoutubeEvvolia() {
        mAct.runOnUiThread(new Runnable() {
            public void run() {
                boolean isYoutube = false;
                PackageManager pm = mAct.getPackageManager();
                Intent app = pm.getLaunchIntentForPackage("com.google.android.youtube");

                if (app != null) {
                    isYoutube = true;
                }

                if (isYoutube) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.google.android.youtube");
                        intent.setData(Uri.parse("https://www.youtube.com/user/example-channel"));
                        mAct.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/example-channel"));
                        mAct.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/example-channel"));
                    mAct.startActivity(intent);
                }
            }
        });
    }

    /**
     * Shares a text through a chooser, with the app name as subject and a store link built from
     * the package name.
     */
    public static void doEtcLink() {
        mAct.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, mAct.getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT, "\n\nhttps://play.google.com/store/apps/details?id=" + mAct.getPackageName() + "\n");
                    mAct.startActivity(Intent.createChooser(i, "Share via"));
                } catch (Exception e) {
                }
            }
        });
    }

    public static void doHelp() {
        mAct.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.studio.example/lang/game/?game_idx=78"));
                    mAct.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Posts rather than calls, so sign-in starts on the handler's thread whatever thread this is
     * called from.
     */
    public static void doMultiLogin() {
        try {
            Message msg = Message.obtain(mAct.mHandler, MSG_GOOLOGIN);
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    public static void doMultiLogout() {
        try {
            Message msg = Message.obtain(mAct.mHandler, MSG_GOOLOGOUT);
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    /**
     * When signed in, it posts the screen directly. Otherwise it marks the request pending and
     * posts a sign-in, and onConnected opens the screen once sign-in succeeds. A failed sign-in
     * clears the pending flag through onDisconnected.
     */
    public static void doLeaderboards() {
        try {
            Message msg;

            if (mAct.isSignedIn()) {
                msg = Message.obtain(mAct.mHandler, MSG_LEADERBOARD);
            } else {
                mAct.mbReqLeaderboard = true;
                msg = Message.obtain(mAct.mHandler, MSG_GOOLOGIN);
            }
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    public static void doAchievement() {
        try {
            Message msg;

            if (mAct.isSignedIn()) {
                msg = Message.obtain(mAct.mHandler, MSG_ACHIEVEMENT);
            } else {
                mAct.mbReqAchievement = true;
                msg = Message.obtain(mAct.mHandler, MSG_GOOLOGIN);
            }
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    /**
     * Posts the toast to the UI thread, so it can be called from any thread; handleException and
     * onActivityResult use it too.
     */
    public static void doToastMessage(final String str) {
        mAct.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mAct, str, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Unlocks the achievement and reports index 0 to the game only after the unlock task succeeds.
     * Without sign-in or an achievements client it does nothing.
     */
    public static void dofirstAi() {
        mAct.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mAct.isSignedIn() == false) return;
                    if (mAct.mAchievementsClient == null) return;
                    mAct.mAchievementsClient.unlockImmediate(mAct.getString(R.string.achievement_first_ai))
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        setAchievement(0);
                                    }
                                }
                            });
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Same flow as dofirstAi, reporting index 1.
     */
    public static void dofirstMulti() {
        mAct.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mAct.isSignedIn() == false) return;
                    if (mAct.mAchievementsClient == null) return;
                    mAct.mAchievementsClient.unlockImmediate(mAct.getString(R.string.achievement_first_multi))
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        setAchievement(1);
                                    }
                                }
                            });
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Same flow as dofirstAi, reporting index 2.
     */
    public static void dofirstGibo() {
        mAct.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mAct.isSignedIn() == false) return;
                    if (mAct.mAchievementsClient == null) return;
                    mAct.mAchievementsClient.unlockImmediate(mAct.getString(R.string.achievement_first_gibo))
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        setAchievement(2);
                                    }
                                }
                            });
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Saves to the cloud and submits the AI score to its leaderboard. Both happen only when signed
     * in, both game clients exist and the data block is exactly GAMEDATA_LEN bytes long.
     */
    public static void doAiSavedData(final int p_nTotal, final int p_nWin, final int p_nLose, final int p_nDraw, final int p_nAiScore, final int p_nUndoItem, final byte[] p_data) {
        mAct.runOnUiThread(new Runnable() {
            public void run() {

                try {
                    if (mAct.isSignedIn() == false) return;
                    if (mAct.mLeaderboardsClient == null || mAct.mAchievementsClient == null)
                        return;
                    if (p_data == null || p_data.length != mAct.GAMEDATA_LEN) return;
                    // saveFile applies its own guards, so a blocked save still lets the score be
                    // submitted.
                    mAct.saveFile(p_nWin, p_nLose, p_nDraw, p_nAiScore, p_nUndoItem, p_data);
                    mAct.mLeaderboardsClient.submitScore(mAct.getString(R.string.leaderboard_ai),
                            p_nAiScore);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Like doAiSavedData, but submits the win count to the multiplayer board and then checks the
     * win-count achievements.
     */
    public static void doWinSavedData(final int p_nWin, final int p_nLose, final int p_nDraw, final int p_nAiScore, final int p_nUndoItem, final byte[] p_data) {
        mAct.runOnUiThread(new Runnable() {
            public void run() {

                try {
                    if (mAct.isSignedIn() == false) return;
                    if (mAct.mLeaderboardsClient == null || mAct.mAchievementsClient == null)
                        return;
                    if (p_data == null || p_data.length != mAct.GAMEDATA_LEN) return;
                    mAct.saveFile(p_nWin, p_nLose, p_nDraw, p_nAiScore, p_nUndoItem, p_data);
                    mAct.mLeaderboardsClient.submitScore(mAct.getString(R.string.leaderboard_multi),
                            p_nWin);
                    // Bytes 10 to 14 of the data flag the 10, 50, 100, 200 and 500 win
                    // achievements. The else-if chain unlocks at most one per call: the first tier
                    // whose flag is zero and whose threshold is met. With 60 wins and byte 10
                    // zero, only the 10-win tier unlocks; with byte 10 nonzero and byte 11 zero,
                    // the 50-win tier unlocks.
                    if (p_data[10] == 0 && 10 <= p_nWin) {
                        mAct.mAchievementsClient.unlockImmediate(mAct.getString(R.string.achievement_multi_10))
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            setAchievement(3);
                                        }
                                    }
                                });
                    } else if (p_data[11] == 0 && 50 <= p_nWin) {
                        mAct.mAchievementsClient.unlockImmediate(mAct.getString(R.string.achievement_multi_50))
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            setAchievement(4);
                                        }
                                    }
                                });
                    } else if (p_data[12] == 0 && 100 <= p_nWin) {
                        mAct.mAchievementsClient.unlockImmediate(mAct.getString(R.string.achievement_multi_100))
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            setAchievement(5);
                                        }
                                    }
                                });
                    } else if (p_data[13] == 0 && 200 <= p_nWin) {
                        mAct.mAchievementsClient.unlockImmediate(mAct.getString(R.string.achievement_multi_200))
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            setAchievement(6);
                                        }
                                    }
                                });
                    } else if (p_data[14] == 0 && 500 <= p_nWin) {
                        mAct.mAchievementsClient.unlockImmediate(mAct.getString(R.string.achievement_multi_500))
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            setAchievement(7);
                                        }
                                    }
                                });
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Only saves to the cloud; a loss touches no leaderboard or achievement.
     */
    public static void doLoseSavedData(final int p_nWin, final int p_nLose, final int p_nDraw, final int p_nAiScore, final int p_nUndoItem, final byte[] p_data) {
        mAct.runOnUiThread(new Runnable() {
            public void run() {

                try {
                    if (mAct.isSignedIn() == false) return;
                    if (mAct.mLeaderboardsClient == null || mAct.mAchievementsClient == null)
                        return;
                    if (p_data == null || p_data.length != mAct.GAMEDATA_LEN) return;
                    mAct.saveFile(p_nWin, p_nLose, p_nDraw, p_nAiScore, p_nUndoItem, p_data);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Each ad entry point forwards a fixed set of flags to the ad helper, and does nothing once
     * MSG_EXIT has cleared it. doMiddleAdOff passes the same flags as doBannerAdOn.
     */
    public static void doBannerAdOn() {
        try {
            if (mAct.mAdmob != null) mAct.mAdmob.admobsView(true, false, false);
        } catch (Exception e) {
        }
    }

    public static void doMiddleAdOn() {
        try {
            if (mAct.mAdmob != null) mAct.mAdmob.admobsView(false, true, false);
        } catch (Exception e) {
        }
    }

    public static void doMiddleAdOff() {
        try {
            if (mAct.mAdmob != null) mAct.mAdmob.admobsView(true, false, false);
        } catch (Exception e) {
        }
    }

    public static void doAllAdOff() {
        try {
            if (mAct.mAdmob != null) mAct.mAdmob.admobsView(false, false, false);
        } catch (Exception e) {
        }
    }

    public static void doFullAdOn() {
        try {
            if (mAct.mAdmob != null) mAct.mAdmob.fullOnlyView();
        } catch (Exception e) {
        }
    }

    public static void doRewardAdOn() {
        try {
            if (mAct.mAdmob != null) mAct.mAdmob.showRewardAd();
        } catch (Exception e) {
        }
    }

    /**
     * Posts MSG_EXIT so the ad helper is destroyed on the handler's thread.
     */
    public static void doExit() {
        try {
            Message msg = Message.obtain(mAct.mHandler, MSG_EXIT);
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    /**
     * Wraps the packed "event,param,value" string in the message bundle under key data, which the
     * MSG_FIREBASEAYS case reads.
     */
    public static void doFirebaseAnalytics(String str) {
        try {
            Message msg = Message.obtain(mAct.mHandler, MSG_FIREBASEAYS);
            Bundle data = new Bundle();
            data.putString("data", str);
            msg.setData(data);
            mAct.mHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    /**
     * Initializes the ads SDK once per instance and creates every ad unit inside the completion
     * callback, after initialization has finished. The adapter statuses are only logged.
     */
    public void init_admob() {
        if (bAdmobLoadOn) return;
        bAdmobLoadOn = true;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
                // The banner and middle ads are anchored top-centre; LIMIT_ADSIZE and 1280 are
                // passed to the banner creator.
                mAdmob.createBannerAd(AdSize.BANNER, Gravity.TOP | Gravity.CENTER_HORIZONTAL, AD_BANNER_ID, LIMIT_ADSIZE, 1280);
                mAdmob.createMiddleAd(AdSize.MEDIUM_RECTANGLE, Gravity.TOP | Gravity.CENTER_HORIZONTAL, AD_MIDDLE_ID, null);
                mAdmob.createFullAd(AD_INTER_ID);
                // A reward always reports one undo to the game, and a loaded reward ad is
                // announced to the game through setRewardAdLoaded.
                mAdmob.createRewardAd(AD_REWARD_ID, new Admob.adRewardListenerCallback() {
                    @Override
                    public void onRewarded(int amount) {
                        setRewardAdUndo(1);
                    }

                    @Override
                    public void onRewardedAdLoaded() {
                        setRewardAdLoaded();
                    }
                });
                // Analytics events from the ad helper are received and discarded.
                mAdmob.createfirebaselistener(new Admob.adfirebaseCallback() {
                    @Override
                    public void onAnalyticsLogEvent(String id, String name, String strData) {
                    }
                });
            }
        });
    }

    /**
     * Consent entry points forward to the ad helper. The two getters below return false when the
     * helper is null or throws.
     */
    public static void ump_showPrivacyOptions() {
        try {
            if (mAct.mAdmob != null) mAct.mAdmob.showPrivacyOptions();
        } catch (Exception e) {
        }
    }

    public static void ump_consentRequest() {
        try {
            if (mAct.mAdmob != null) mAct.mAdmob.consentRequest();
        } catch (Exception e) {
        }
    }

    public static boolean ump_getConsentProcessEnd() {
        try {
            if (mAct.mAdmob != null) return mAct.mAdmob.getConsentProcessEnd();
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean ump_getConsentOn() {
        try {
            if (mAct.mAdmob != null) return mAct.mAdmob.getConsentOn();
        } catch (Exception e) {
        }
        return false;
    }
}

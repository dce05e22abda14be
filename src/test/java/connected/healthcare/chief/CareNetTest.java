/*
 * Drives the Care Net hub (Activity_CareNet2), reached from the main screen's drawer: it taps its
 * tiles and checks which fragment is shown and what it displays. openCareNet catches the intent
 * the drawer item starts and builds the hub from it. Tests seed users, network members, health
 * scores, moods and reminders directly through the SQLite helpers, and this has to happen before
 * the tap on the tile whose page reads them. Results are read from text views, the mood buttons'
 * background colours, adapter items, and the texts a view draws on a recording canvas.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DorleLin.MoodHistory;
import DorleLin.NetMember;
import DorleLin.Reminder;
import DorleLin.UserHealthScore;

import SqLite.DbHelper_MoodHistory;
import SqLite.DbHelper_NetMember;
import SqLite.DbHelper_Reminder;
import SqLite.DbHelper_User;
import SqLite.DbHelper_UserHealthScore;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import connected.healthcare.chief.CareNetFragments.Fragment_CareNet_Emergency;
import connected.healthcare.chief.CareNetFragments.Fragment_CareNet_Emotion;
import connected.healthcare.chief.CareNetFragments.Fragment_CareNet_Falling;
import connected.healthcare.chief.CareNetFragments.Fragment_CareNet_Home;
import connected.healthcare.chief.CareNetFragments.Fragment_CareNet_Network;
import connected.healthcare.chief.CareNetFragments.Fragment_CareNet_News;
import connected.healthcare.chief.CareNetFragments.Fragment_CareNet_Pictures;
import connected.healthcare.chief.CareNetFragments.Fragment_CareNet_Reminder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;


/**
 * All seeded rows belong to the demo user, userID 1, whom openCareNet signs in through
 * startAsDemoUser.
 */
public class CareNetTest extends RobolectricBase {

    @Test
    public void theHubOpensOnHomeAndEveryTileOpensItsPageAndHomeReturns() {
        Activity_CareNet2 hub = openCareNet();
        assertTrue(shown(hub) instanceof Fragment_CareNet_Home);
        // The greeting carries the demo user's first name after "Hello ".
        assertEquals("Hello david", text(hub, R.id.TextViewGreeting));
        // tiles[i] must open pages[i], so both arrays keep the same order.
        int[] tiles = {R.id.ImageViewFamily, R.id.ImageViewEmergency, R.id.ImageViewFall, R.id.ImageViewNetwork, R.id.ImageViewMoods, R.id.ImageViewNews};
        Class<?>[] pages = {Fragment_CareNet_Pictures.class, Fragment_CareNet_Emergency.class, Fragment_CareNet_Falling.class,
                Fragment_CareNet_Network.class, Fragment_CareNet_Emotion.class, Fragment_CareNet_News.class};
        for (int i = 0; i < tiles.length; i++) {
            tap(hub, tiles[i]);
            // The shown fragment is the failure message, so a wrong page is named in the report.
            assertTrue(String.valueOf(shown(hub)), pages[i].isInstance(shown(hub)));
            tap(hub, R.id.ImageViewHome);
            assertTrue(shown(hub) instanceof Fragment_CareNet_Home);
        }
    }

    @Test
    public void theEmergencyAlertCallsTheCarerAndFollowsTheCall() {
        alertCallsTheCarer(R.id.ImageViewEmergency);
    }

    @Test
    public void theFallAlertCallsTheCarerAndFollowsTheCall() {
        alertCallsTheCarer(R.id.ImageViewFall);
    }

    /**
     * Both alert tiles share these steps: place a call to the carer, report SMS and email status,
     * then follow the call state.
     */
    private void alertCallsTheCarer(int tile) {
        Activity_CareNet2 hub = openCareNet();
        tap(hub, tile);
        // Tapping the tile starts a call intent at once, captured here instead of being run.
        Intent call = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
        // the listener's first report (idle, before any call) leaves the label alone
        assertEquals("Ready for call...", text(hub, R.id.TextViewCall));
        assertEquals("SMS Sent", text(hub, R.id.TextViewSMS));
        // The email status expects the no-connection message in the test environment.
        assertEquals("Failed! No connection to Internet", text(hub, R.id.TextViewEmail));
        TelephonyManager tm = (TelephonyManager) hub.getSystemService(Context.TELEPHONY_SERVICE);
        // Going off-hook and then back to idle is what separates a finished call from the first
        // idle report, which left the label unchanged.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle();
        assertEquals("on call...", text(hub, R.id.TextViewCall));
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertEquals("call achieved", text(hub, R.id.TextViewCall));
    }

    @Test
    public void theNetworkDrawsTheStoredMembersAndItsCardCallsTheMember() {
        Activity_CareNet2 hub = openCareNet();
        // Removes the demo network so only the two members added below are drawn.
        DbHelper_NetMember.getInstance(hub).deleteAllRows();
        addMember(hub, 40, "Nora", "network_people2.png", 1, 82);
        addMember(hub, 41, "Ivan", "network_people4.png", 3, 47);
        tap(hub, R.id.ImageViewNetwork);
        List<String> drawn = drawnTexts(hub.findViewById(R.id.UI_CareNet));
        // The demo user's own name is drawn along with the two members.
        assertTrue(drawn.toString(), drawn.contains("Nora") && drawn.contains("Ivan") && drawn.contains("david"));

        View card = hub.findViewById(R.id.Custom_CareNet_User1);
        // The member card stays hidden until the network view is tapped.
        assertEquals(View.GONE, card.getVisibility());
        tap(hub, R.id.UI_CareNet);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The card shows first and last name on two lines, split by a newline.
        assertEquals("Alex\nMorgan", text(hub, R.id.LblUserName));
        tap(hub, R.id.ImageViewCall);
        Intent call = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0100000000", call.getDataString());
    }

    @Test
    public void theDemoNetworkNamesItsMembers() {
        Activity_CareNet2 hub = openCareNet();
        tap(hub, R.id.ImageViewNetwork);
        List<String> drawn = drawnTexts(hub.findViewById(R.id.UI_CareNet));
        // The demo network's members are drawn under their first names.
        assertTrue(drawn.toString(), drawn.containsAll(java.util.Arrays.asList("david", "maria", "Peter", "Sam", "Omar")));
        // No label of the form "#3" may be drawn in place of a name.
        assertFalse(drawn.toString(), drawn.contains("#3"));
    }

    @Test
    public void aMoodIsStoredAndHighlightedAndReopeningShowsTheLatest() {
        Activity_CareNet2 hub = openCareNet();
        DbHelper_MoodHistory moods = DbHelper_MoodHistory.getInstance(hub);
        // Empties the mood table so only the rows added here count.
        moods.getWritableDatabase().delete("moodHistory", null, null);
        // stored out of order: the later one is the one shown
        addMood(hub, 2, "2025-01-02 08:00:00");
        addMood(hub, 5, "2025-01-01 08:00:00");
        tap(hub, R.id.ImageViewMoods);
        // moodID 2 is shown on the Happy button, so the mood picked is the later timestamp, not
        // the later insert.
        assertHighlighted(hub, R.id.ImageViewHappy);

        tap(hub, R.id.ImageViewSad);
        assertHighlighted(hub, R.id.ImageViewSad);
        // Newest mood by time, one row; tapping Sad is expected to store moodID 4.
        List<MoodHistory> latest = moods.getAllData("userID=1", "moodDateTime Desc", 1);
        assertEquals(4, latest.get(0).getMoodID());
        // The tapped mood's time compares later than a day after both seeded rows, so it is the
        // latest.
        assertTrue(latest.get(0).getMoodDateTime().compareTo("2025-01-03") > 0);
        // Two seeded rows plus the one from the tap; a tap adds a row rather than replacing one.
        assertEquals(3, moods.getAllData("userID=1", "", 0).size());

        tap(hub, R.id.ImageViewHome);
        tap(hub, R.id.ImageViewMoods);
        // Reopening reads the latest stored mood again, so the Sad button stays highlighted.
        assertHighlighted(hub, R.id.ImageViewSad);
    }

    @Test
    public void theMedicineAndMealTilesShowTheStoredReminderOfTheirType() {
        Activity_CareNet2 hub = openCareNet();
        DbHelper_Reminder.getInstance(hub).deleteAllRows();
        // Type 1 is a medicine reminder and type 2 a meal; the three flags are Sunday, Monday and
        // Tuesday.
        addReminder(hub, "Aspirin", 1, "08:15:00", "One tablet with water", 1, 0, 1);
        addReminder(hub, "Lunch", 2, "12:30:00", "Soup and bread", 1, 1, 1);

        tap(hub, R.id.ImageViewMedicine1);
        assertTrue(shown(hub) instanceof Fragment_CareNet_Reminder);
        assertEquals("Medicine reminder", text(hub, R.id.TextViewReminderType));
        assertEquals("Aspirin", text(hub, R.id.TextViewReminderName));
        // The stored time "08:15:00" is shown without its seconds.
        assertEquals("At 08:15", text(hub, R.id.TextViewReminderTime));
        assertEquals("One tablet with water", text(hub, R.id.TextViewReminderText));
        // Aspirin repeats on Sunday and Tuesday only, so Monday is left out of the list.
        assertEquals("Sun, Tue", text(hub, R.id.TextViewReminderRepeat));

        tap(hub, R.id.ImageViewFood1);
        assertEquals("Meal reminder", text(hub, R.id.TextViewReminderType));
        assertEquals("Lunch", text(hub, R.id.TextViewReminderName));
        assertEquals("At 12:30", text(hub, R.id.TextViewReminderTime));
        assertEquals("Soup and bread", text(hub, R.id.TextViewReminderText));
    }

    @Test
    public void aTileWithNoStoredReminderKeepsThePageShown() {
        Activity_CareNet2 hub = openCareNet();
        DbHelper_Reminder.getInstance(hub).deleteAllRows();
        // The only reminder is a meal with no repeat day set.
        addReminder(hub, "Dinner", 2, "19:00:00", "Fish", 0, 0, 0);
        tap(hub, R.id.ImageViewMedicine1);
        // With no medicine reminder stored, the medicine tile leaves the home page shown.
        assertTrue(shown(hub) instanceof Fragment_CareNet_Home);
        tap(hub, R.id.ImageViewFood1);
        // The meal tile still shows the Dinner reminder, though it has no repeat day set.
        assertEquals("Dinner", text(hub, R.id.TextViewReminderName));
    }

    @Test
    public void picturesShowTheUserAndTheMembersEachUnderItsName() {
        Activity_CareNet2 hub = openCareNet();
        DbHelper_NetMember.getInstance(hub).deleteAllRows();
        addMember(hub, 40, "Nora", "network_people2.png", 2, 82);
        addMember(hub, 41, "Ivan", "network_people3.jpg", 1, 47);
        tap(hub, R.id.ImageViewFamily);
        AdapterView<?> grid = (AdapterView<?>) hub.findViewById(R.id.GridViewPictures);
        // The demo user plus the two members.
        assertEquals(3, grid.getAdapter().getCount());
        // The user comes first; Ivan precedes Nora, having both the lower distance and the earlier
        // name, so this order does not show which one decides.
        String[] names = {"david miller", "Ivan Test", "Nora Test"};
        // imagePath "network_people3.jpg" is expected to resolve to the drawable of the same name
        // without its extension.
        int[] images = {R.drawable.elder_family_pic1, R.drawable.network_people3, R.drawable.network_people2};
        for (int i = 0; i < 3; i++) {
            Map<?, ?> picture = (Map<?, ?>) grid.getAdapter().getItem(i);
            assertEquals(names[i], picture.get("name"));
            assertEquals(images[i], picture.get("image"));
        }
    }

    @Test
    public void newsListsTheRemindersTheLastMoodAndTheMembersScores() {
        Activity_CareNet2 hub = openCareNet();
        DbHelper_Reminder.getInstance(hub).deleteAllRows();
        DbHelper_NetMember.getInstance(hub).deleteAllRows();
        DbHelper_MoodHistory.getInstance(hub).getWritableDatabase().delete("moodHistory", null, null);
        addReminder(hub, "Lunch", 2, "12:30:00", "Soup", 1, 1, 1);
        // Aspirin is inserted after Lunch but listed first; it has both the earlier time and the
        // lower type ID.
        addReminder(hub, "Aspirin", 1, "08:15:00", "One tablet", 1, 1, 1);
        // moodID 3 is expected in the news as "Unhappy", and it is the later of the two moods.
        addMood(hub, 3, "2025-01-02 08:00:00");
        addMood(hub, 1, "2025-01-01 08:00:00");
        addMember(hub, 40, "Nora", "", 1, 82);
        addMember(hub, 41, "Ivan", "", 2, 47);
        tap(hub, R.id.ImageViewNews);
        ListView list = (ListView) hub.findViewById(R.id.ListViewNews);
        List<String> news = new ArrayList<>();
        // Each row view is built from the adapter with getView, and its TextViewNews text is
        // collected in adapter order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) news.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.TextViewNews)).getText().toString());
        assertEquals(java.util.Arrays.asList("08:15 Aspirin: One tablet", "12:30 Lunch: Soup",
                "Last mood: Unhappy (2025-01-02 08:00:00)", "Nora Test: health score 82", "Ivan Test: health score 47"), news);
    }

    private static Activity_CareNet2 openCareNet() {
        Activity_MainFragments main = startAsDemoUser();
        drawer(main, "Care Net");
        // The drawer item starts the hub; the intent is taken here and checked to name
        // Activity_CareNet2.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_CareNet2.class.getName(), next.getComponent().getClassName());
        // setup() takes the hub built from that intent through create, start and resume, so its
        // views exist before the tiles are tapped.
        Activity_CareNet2 hub = Robolectric.buildActivity(Activity_CareNet2.class, next).setup().get();
        idle();
        return hub;
    }


    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the posted work so the fragment switch or text update has happened before the
        // caller checks it.
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertHighlighted(Activity a, int id) {
        int[] all = {R.id.ImageViewVeryHappy, R.id.ImageViewHappy, R.id.ImageViewUnHappy, R.id.ImageViewSad, R.id.ImageViewAngry};
        // The highlight colour that exactly one mood button must carry.
        int light = a.getResources().getColor(R.color.LightGreen);
        for (int each : all) {
            // Throws ClassCastException if a button's background is not a plain ColorDrawable.
            int colour = ((ColorDrawable) a.findViewById(each).getBackground()).getColor();
            // Each button must carry the highlight exactly when it is the expected one; the
            // resource entry name identifies the wrong button on failure.
            assertEquals(a.getResources().getResourceEntryName(each), each == id, colour == light);
        }
    }

    /** The texts the view draws on a canvas of its own size. */
    private static List<String> drawnTexts(View view) {
        final List<String> texts = new ArrayList<>();
        // An unlaid view has width 0, and a zero-sized bitmap cannot be created, so such a view is
        // laid out at 600 × 600 first.
        if (view.getWidth() == 0) view.layout(0, 0, 600, 600);
        // Only the drawText(String, float, float, Paint) overload is recorded; text drawn through
        // other overloads is not collected.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        view.draw(canvas);
        return texts;
    }

    /** A user of the network (not active), linked to the demo user, with a health score. */
    private static void addMember(Context ctx, int userID, String firstName, String imagePath, int distance, int score) {
        ContentValues user = new ContentValues();
        user.put("userID", userID);
        // An email made from the first name, so each seeded user's email is different.
        user.put("email", firstName + "@test.example");
        user.put("firstName", firstName);
        user.put("lastName", "Test");
        // isActive 0 keeps the seeded member from being taken as the signed-in user.
        user.put("isActive", 0);
        user.put("imagePath", imagePath);
        DbHelper_User.getInstance(ctx).getWritableDatabase().insert("user", null, user);
        NetMember m = new NetMember();
        m.setMainUserID(1);
        m.setLinkUserID(userID);
        // The distance argument sets both the relation type and the distance type; closeness is
        // fixed at 2.
        m.setRelationTypeID(distance);
        m.setClosenessTypeID(2);
        m.setDistanceTypeID(distance);
        // The link insert has to succeed; the user insert above and the score insert below are not
        // checked.
        assertTrue(DbHelper_NetMember.getInstance(ctx).insertRow(m));
        UserHealthScore s = new UserHealthScore();
        s.setUserID(userID);
        // This score is the one the news page shows after the member's name.
        s.setUserHealthScoreNumber(score);
        DbHelper_UserHealthScore.getInstance(ctx).insertRow(s);
    }

    private static void addMood(Context ctx, int moodID, String when) {
        MoodHistory m = new MoodHistory();
        m.setUserID(1);
        m.setMoodID(moodID);
        m.setMoodDateTime(when);
        DbHelper_MoodHistory.getInstance(ctx).insertRow(m);
    }

    private static void addReminder(Context ctx, String name, int type, String time, String text, int sun, int mon, int tue) {
        Reminder r = new Reminder();
        r.setUserID(1);
        r.setReminderName(name);
        r.setReminderTypeID(type);
        r.setReminderTime(time);
        r.setReminderText(text);
        // No exact date; only the Sunday, Monday and Tuesday repeat flags are set from the
        // arguments.
        r.setExactDate("");
        r.setRepeatOnSun(sun);
        r.setRepeatOnMon(mon);
        r.setRepeatOnTue(tue);
        // Fails the test at once if the reminder row could not be inserted.
        assertTrue(DbHelper_Reminder.getInstance(ctx).insertRow(r));
    }
}

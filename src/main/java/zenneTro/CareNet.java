/*
 * Loads the active user's care network once, when the view is built, and draws it on every onDraw
 * from that snapshot; nothing shown here reloads it later. Every constructor calls init, which
 * sets up the shared paints, reads the display density and then runs the query that fills members
 * and centerName. onMeasure keeps the view square. onDraw derives all radii from the smaller half
 * of the view, places each member by its list index around the circle and by its clamped
 * distanceTypeID on a ring, and draws the user's own node last.
 */
package zenneTro;

import SqLite.DbHelper_NetMember;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import connected.healthcare.chief.R;

import java.util.ArrayList;

import shared.MyApplication;

/**
 * Drawing of the active user's care network, read from the netMember table: the user in the
 * middle, every linked member on a ring around it. The ring a member sits on follows its
 * distanceTypeID (1 = nearest), the line to it gets thicker with its closenessTypeID, and its
 * colour tells the relationTypeID apart. Taps are left to the owner (setOnClickListener).
 */
public class CareNet extends View {

    /**
     * Scaled by density in onMeasure: at density 2 this asks for 600 px, which resolveSize uses as
     * is when unconstrained and caps at the parent's limit under AT_MOST.
     */
    private static final int DEFAULT_SIZE_DP = 300;
    /**
     * Also the divisor base in ringRadius (RINGS - 1 gaps), and the upper bound that every
     * distanceTypeID is clamped to.
     */
    private static final int RINGS = 5;

    /**
     * One row of the netMember query; the three type ids are copied straight from the cursor's
     * first three columns.
     */
    private class Member {
        String name;
        int relationTypeID;
        int closenessTypeID;
        int distanceTypeID;
    }

    /**
     * Kept in the query's distanceTypeID order, so a member's index, and with it its angle,
     * follows that order.
     */
    private ArrayList<Member> members = new ArrayList<>();
    private String centerName = "";

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set in init before any stroke width or measure depends on it.
     */
    private float density;

    public CareNet(Context context) {
        super(context);
        init();
    }

    public CareNet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CareNet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs the database query during construction, so an active user must already exist whenever
     * the view is created, including when it is inflated from a layout.
     */
    private void init() {
        density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(density);
        ringPaint.setColor(getResources().getColor(R.color.Gray));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getResources().getColor(R.color.Gray));
        nodePaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.Black));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        loadNetwork();
    }

    private void loadNetwork() {
        // Cleared first so a repeated call does not add every member twice.
        members.clear();
        centerName = MyApplication.GetActiveUser().getFirstName();

        DbHelper_NetMember dbNet = DbHelper_NetMember.getInstance(getContext());
        // The left outer join keeps members whose linkUserID has no user row; for those the
        // firstName column comes back null.
        Cursor res = dbNet.getReadableDatabase().rawQuery(
                "select netMember.relationTypeID, netMember.closenessTypeID, netMember.distanceTypeID,"
                        + " netMember.linkUserID, user.firstName, user.lastName"
                        + " from netMember left outer join user on user.userID = netMember.linkUserID"
                        + " where netMember.mainUserID = ? order by netMember.distanceTypeID",
                new String[]{String.valueOf(MyApplication.GetActiveUser().getUserID())});
        // On an empty result moveToFirst finds no row and isAfterLast is already true, so the loop
        // is skipped and only the user is drawn.
        res.moveToFirst();
        while (!res.isAfterLast()) {
            Member m = new Member();
            m.relationTypeID = res.getInt(0);
            m.closenessTypeID = res.getInt(1);
            m.distanceTypeID = res.getInt(2);
            // a member with no user row keeps its link id as its name
            if (res.isNull(4)) {
                // A link id of 7 gives the name "#7".
                m.name = "#" + res.getInt(3);
            } else {
                m.name = res.getString(4);
            }
            members.add(m);
            res.moveToNext();
        }
        res.close();
    }

    /**
     * Relation types 1 to 3 get their own colours; any other value, including 0, falls through to
     * orange.
     */
    private int relationColor(int relationTypeID) {
        switch (relationTypeID) {
            case 1:
                return getResources().getColor(R.color.CustomeBlue2);
            case 2:
                return getResources().getColor(R.color.CustomeGreen2);
            case 3:
                return getResources().getColor(R.color.CustomePurple2);
            default:
                return getResources().getColor(R.color.CustomeOrange2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (DEFAULT_SIZE_DP * density);
        int w = resolveSize(defaultSize, widthMeasureSpec);
        int h = resolveSize(defaultSize, heightMeasureSpec);
        // Taking the smaller side keeps the circle whole: an exact width of 800 with an AT_MOST
        // height of 1000 at density 2 resolves to 800 and 600, so the view is 600 square.
        int size = Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = Math.min(cx, cy);
        // On a 600 px view half is 300, a member node's radius 27 and the user's 37.8.
        float nodeRadius = half * 0.09f;
        float centerRadius = nodeRadius * 1.4f;
        // ring 1 lies just outside the user's node, ring 5 leaves room for the names
        float innerRadius = centerRadius + nodeRadius * 1.5f;
        // With 24 px text at density 2 this gives 300 - 27 - 24 - 8 = 241, against an inner radius
        // of 37.8 + 40.5 = 78.3.
        float outerRadius = half - nodeRadius - textPaint.getTextSize() - 4 * density;
        // On a view too small for the rings nothing at all is drawn, not even the user.
        if (outerRadius <= innerRadius) {
            return;
        }

        // the distance rings, 1 (nearest) to 5
        for (int i = 1; i <= RINGS; i++) {
            canvas.drawCircle(cx, cy, ringRadius(i, innerRadius, outerRadius), ringPaint);
        }

        int n = members.size();
        for (int i = 0; i < n; i++) {
            Member m = members.get(i);
            // A distanceTypeID of 0 is drawn on ring 1 and one of 7 on ring 5.
            float r = ringRadius(Math.max(1, Math.min(RINGS, m.distanceTypeID)), innerRadius, outerRadius);
            // Members are spread evenly by index, the first straight up: with four members the
            // angles are -90, 0, 90 and 180 degrees. n is at least 1 inside the loop, so the
            // division is safe.
            double angle = Math.toRadians(-90 + 360.0 * i / n);
            float x = cx + (float) (Math.cos(angle) * r);
            float y = cy + (float) (Math.sin(angle) * r);

            // A closeness of 0 or below draws as 1; closeness 3 at density 2 gives a 9 px line.
            linePaint.setStrokeWidth(Math.max(1, m.closenessTypeID) * 1.5f * density);
            canvas.drawLine(cx, cy, x, y, linePaint);

            nodePaint.setColor(relationColor(m.relationTypeID));
            canvas.drawCircle(x, y, nodeRadius, nodePaint);
            // the name goes on the side away from the middle
            if (y < cy) {
                canvas.drawText(m.name, x, y - nodeRadius - 2 * density, textPaint);
            } else {
                // drawText places the baseline at y, so below the node the offset adds a full text
                // height to keep the name clear of it.
                canvas.drawText(m.name, x, y + nodeRadius + textPaint.getTextSize(), textPaint);
            }
        }

        // the user, drawn last so the lines start under it
        nodePaint.setColor(getResources().getColor(R.color.CustomeGold2));
        canvas.drawCircle(cx, cy, centerRadius, nodePaint);
        canvas.drawText(centerName, cx, cy + centerRadius + textPaint.getTextSize(), textPaint);
    }

    private float ringRadius(int ring, float innerRadius, float outerRadius) {
        // Linear between the two radii: ring 1 is innerRadius, ring 5 outerRadius, and ring 3 with
        // 78.3 and 241 lands at 78.3 + 162.7 * 2 / 4, about 159.7.
        return innerRadius + (outerRadius - innerRadius) * (ring - 1) / (RINGS - 1);
    }
}

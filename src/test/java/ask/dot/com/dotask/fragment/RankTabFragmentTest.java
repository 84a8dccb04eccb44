/*
 * Checks the rank screen opened from MainActivity's rank button. It has three pages in a ViewPager
 * kept in step with a TabHost, each listing players by a different measure, and a countdown to the
 * month's end. Players, levels, points and match results are set on the test server first. rows
 * reads each page's list by binding every item into a fresh view holder, and joins the name, the
 * level column and, when shown, the experience column.
 */
package ask.dot.com.dotask.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import ask.dot.com.dotask.AppTestSupport;
import ask.dot.com.dotask.MainActivity;
import ask.dot.com.dotask.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RankTabFragmentTest extends AppTestSupport {

    private String user(String name) throws Exception {
        return call("method", "login", "email", name + "@mail.example", "name", name).getJSONObject("data").getString("id");
    }

    private void win(String winner, String loser, int times) throws Exception {
        // The winner is always player1 with a 3-1 score.
        for (int i = 0; i < times; i++) {
            call("method", "setwinner", "player1", winner, "player2", loser, "score1", "3", "score2", "1",
                    "win1", "winner", "win2", "loser");
        }
    }

    /** "name level-column xp-column" of each row of a rank page. */
    private static List<String> rows(Fragment page) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.ranklist);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            // The experience column is appended only while visible, so the wins and winrate pages
            // give two-part rows.
            TextView xp = (TextView) holder.itemView.findViewById(R.id.txtXp);
            rows.add(((TextView) holder.itemView.findViewById(R.id.txtName)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.txtLvl)).getText()
                    + (xp.getVisibility() == View.VISIBLE ? " " + xp.getText() : ""));
        }
        return rows;
    }

    private static Fragment page(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private static int number(View root, int id) {
        return Integer.parseInt(((TextView) root.findViewById(id)).getText().toString());
    }

    @Test
    public void rankShowsThreeSyncedTabsAndMonthEndCountdown() throws Exception {
        String amy = loginUser("amy@mail.example");
        String bea = user("bea"), cid = user("cid");
        // cid has level 5 and no points, amy level 3 with 40, and bea level 3 with 10.
        call("method", "setlevel", "userid", cid, "level", "5");
        call("method", "setlevel", "userid", amy, "level", "3");
        call("method", "setpoint", "userid", amy, "point", "40");
        call("method", "setlevel", "userid", bea, "level", "3");
        call("method", "setpoint", "userid", bea, "point", "10");
        // amy 3 wins 1 loss (75 %), cid 2 wins 4 losses (33 %), bea 1 win 1 loss (50 %)
        win(amy, cid, 3);
        win(cid, amy, 1);
        win(bea, cid, 1);
        win(cid, bea, 1);
        // the server's clock two days behind keeps the month end ahead on any day of the month
        server.shiftClock(-2 * 24 * 3_600_000L);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        settle();
        activity.findViewById(R.id.btnRank).performClick();
        settle();
        Fragment rank = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(rank instanceof RankTabFragment);
        View root = rank.getView();
        ViewPager pager = (ViewPager) root.findViewById(R.id.innercontainer);
        TabHost tabs = (TabHost) root.findViewById(android.R.id.tabhost);
        waitFor(() -> pager.getAdapter() != null);
        idleFor(1000);
        assertEquals(3, pager.getAdapter().getCount());

        assertEquals("Experience", tabs.getCurrentTabTag());
        // Experience sorts by level and then by points: cid at level 5 leads, then amy over bea at
        // the same level, 40 to 10.
        assertEquals(List.of("cid 5 0", "amy 3 40", "bea 3 10"), rows(page(pager, 0)));

        // Choosing a tab moves the pager to the same page.
        tabs.setCurrentTab(1);
        idleFor(100);
        assertEquals(1, pager.getCurrentItem());
        // The wins tab counts wins only: amy 3, cid 2, bea 1.
        assertEquals(List.of("amy 3", "cid 2", "bea 1"), rows(page(pager, 1)));

        // a swipe that has settled on the last page (Robolectric does not animate smooth scrolls)
        pager.setCurrentItem(2, false);
        idleFor(100);
        // Moving the pager also moves the tab.
        assertEquals("More winrates", tabs.getCurrentTabTag());
        // Winrate is wins over games played: amy 3 of 4 is 75, bea 1 of 2 is 50, and cid 2 of 6 is
        // 33.33, shown to two decimals when not whole.
        assertEquals(List.of("amy 75 %", "bea 50 %", "cid 33.33 %"),
                rows(page(pager, 2)));

        int days = number(root, R.id.txtrankdays);
        // With the server two days behind, at least two days remain, and at most a 31-day month
        // plus those two.
        assertTrue("days " + days, days >= 2 && days <= 33);
        assertTrue(number(root, R.id.txtrankhour) < 24);
        assertTrue(number(root, R.id.txtrankmin) < 60);
        assertTrue(number(root, R.id.txtranksecond) < 60);

        // turning the phone re-creates the pages, then the main screen opens on Home
        main.recreate();
        // After re-creation the container holds HomeFragment, not the rank screen.
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }
}

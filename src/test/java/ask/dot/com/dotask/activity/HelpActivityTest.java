/*
 * Checks navigation from Home to Help and from each Help entry to its screen, and that the
 * how-to-play pager and its indicator stay in step. Each click is judged only by the class name in
 * the next started intent.
 */
package ask.dot.com.dotask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import ask.dot.com.dotask.AppTestSupport;
import ask.dot.com.dotask.MainActivity;
import ask.dot.com.dotask.R;
import ask.dot.com.dotask.extras.ViewPagerIndicator;

import org.junit.Test;

public class HelpActivityTest extends AppTestSupport {

    private String clickAndGetScreen(HelpActivity help, int id) {
        help.findViewById(id).performClick();
        // Takes the next started intent off the queue, so each call must follow its own click.
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void helpEntriesOpenTheirScreens() throws Exception {
        loginUser("help@example.com");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.btnHelp).performClick();
        Intent helpIntent = nextStarted();
        assertEquals(HelpActivity.class.getName(), helpIntent.getComponent().getClassName());
        HelpActivity help = launch(HelpActivity.class, helpIntent);

        assertEquals(RulesActivity.class.getName(), clickAndGetScreen(help, R.id.lblRules));
        assertEquals(AboutActivity.class.getName(), clickAndGetScreen(help, R.id.lblAbout));
        assertEquals(HowToPlayActivity.class.getName(), clickAndGetScreen(help, R.id.lblHowto));
    }

    @Test
    public void howToPlayIndicatorFollowsThePages() {
        HowToPlayActivity howTo = launch(HowToPlayActivity.class);
        ViewPager pager = (ViewPager) howTo.findViewById(R.id.view_pager);
        ViewPagerIndicator indicator = (ViewPagerIndicator) howTo.findViewById(R.id.indicator);
        // Pager and indicator must both have three entries, with the first dot selected at start.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, indicator.getChildCount());
        assertTrue(indicator.getChildAt(0).isSelected());

        // Jumping to the third page must move the selection from the first dot to the third.
        pager.setCurrentItem(2);

        assertTrue(indicator.getChildAt(2).isSelected());
        assertTrue(!indicator.getChildAt(0).isSelected());
    }
}

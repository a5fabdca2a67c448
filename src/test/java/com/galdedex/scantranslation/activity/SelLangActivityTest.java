/*
 * Tests the language picker, whose rows come from a JSON asset of sections, each holding persons
 * with a name and langCode. Each section's first row shows the section index, and the adapter
 * keeps one index letter per section. Tapping a row finishes with the name and code as extras, and
 * the title back button cancels. Further tests check AlphabetAdapter's position and section
 * mapping around an empty section, and that the translate tab's target button opens this picker
 * and shows the returned name.
 */
package com.galdedex.scantranslation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galdedex.scantranslation.MainActivity;
import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.adapter.AlphabetAdapter;
import com.galdedex.scantranslation.b.GlobalParams;
import com.galdedex.scantranslation.commonview.AlphabetListView;
import com.galdedex.scantranslation.entity.Person;
import com.galdedex.scantranslation.fragment.TranslateFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelLangActivityTest {

    @Test
    public void listsSectionsInFileOrderAndReturnsThePick() throws Exception {
        SelLangActivity activity = Robolectric.buildActivity(SelLangActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_persons);
        // Reads the same asset the activity names in R.string.person_json, so expected rows come
        // from the data rather than being written into the test.
        JSONArray sections = new JSONObject(new String(activity.getAssets()
                .open(activity.getString(R.string.person_json)).readAllBytes())).getJSONArray("sections");
        // row counts flattened list positions across all sections, so after the loops it equals
        // the total number of persons.
        int row = 0;
        for (int s = 0; s < sections.length(); s++) {
            JSONArray persons = sections.getJSONObject(s).getJSONArray("persons");
            for (int p = 0; p < persons.length(); p++, row++) {
                View v = list.getAdapter().getView(row, null, list);
                TextView label = v.findViewById(R.id.section);
                // The section label is visible only on a section's first row and gone on the rest.
                assertEquals(p == 0 ? View.VISIBLE : View.GONE, label.getVisibility());
                if (p == 0) {
                    assertEquals(sections.getJSONObject(s).getString("index"), label.getText().toString());
                }
                assertEquals(persons.getJSONObject(p).getString("name"),
                        ((TextView) v.findViewById(R.id.name)).getText().toString());
            }
        }
        assertEquals(row, list.getAdapter().getCount());
        List<String> letters = ((AlphabetAdapter<?>) list.getAdapter()).sectionLetters;
        assertEquals(sections.length(), letters.size());
        // The first letter is always "#", whatever the first section's index is; letters from 1
        // onward equal their section's index.
        assertEquals("#", letters.get(0));
        for (int s = 1; s < sections.length(); s++) {
            assertEquals(sections.getJSONObject(s).getString("index"), letters.get(s));
        }

        // The last flattened row belongs to the last person of the last section.
        int pick = row - 1;
        JSONArray last = sections.getJSONObject(sections.length() - 1).getJSONArray("persons");
        list.performItemClick(list.getAdapter().getView(pick, null, list), pick, pick);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(last.getJSONObject(last.length() - 1).getString("name"), result.getStringExtra("SelLang"));
        assertEquals(last.getJSONObject(last.length() - 1).getString("langCode"), result.getStringExtra("SelLangCode"));

        // A fresh activity is needed because the first one has finished.
        SelLangActivity auto = Robolectric.buildActivity(SelLangActivity.class).setup().get();
        ListView autoList = auto.findViewById(R.id.lv_persons);
        // Row 0 is the automatic-detection entry, returning the localized auto label and the code
        // "auto".
        autoList.performItemClick(autoList.getAdapter().getView(0, null, autoList), 0, 0);
        assertEquals(auto.getString(R.string.auto), shadowOf(auto).getResultIntent().getStringExtra("SelLang"));
        assertEquals("auto", shadowOf(auto).getResultIntent().getStringExtra("SelLangCode"));

        SelLangActivity cancelled = Robolectric.buildActivity(SelLangActivity.class).setup().get();
        // The title back button finishes with RESULT_CANCELED and no chosen language.
        cancelled.findViewById(R.id.ib_title_back).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void sectionMappingWithEmptySectionAndPinnedPushState() {
        SelLangActivity activity = Robolectric.buildActivity(SelLangActivity.class).setup().get();
        // Builds sections A with two persons, B with none and C with one, giving 3 rows at
        // positions 0 to 2.
        List<Person> all = GlobalParams.getInstance().getPersons();
        LinkedHashMap<String, List<Person>> data = new LinkedHashMap<>();
        data.put("A", Arrays.asList(all.get(0), all.get(1)));
        data.put("B", Collections.<Person>emptyList());
        data.put("C", Arrays.asList(all.get(2)));
        AlphabetAdapter<Person> adapter = new AlphabetAdapter<>(activity, data,
                new ListView(activity), new AlphabetListView(activity));

        assertEquals(3, adapter.getCount());
        // Position 1 is A's second row, so section 0; position 3 is past the end, so -1.
        assertEquals(0, adapter.getSectionForPosition(1));
        assertEquals(-1, adapter.getSectionForPosition(3));
        // Empty section B has no row of its own, so it maps to where the next section starts,
        // position 2, the same as C; section 3 does not exist.
        assertEquals(2, adapter.getPositionForSection(1));
        assertEquals(2, adapter.getPositionForSection(2));
        assertEquals(-1, adapter.getPositionForSection(3));
        // Position 1 is the last row of A with another section after it and returns 2. Position 0
        // returns 1, and so does position 2, the only row of the last section.
        assertEquals(1, adapter.getPinnedHeaderState(0));
        assertEquals(2, adapter.getPinnedHeaderState(1));
        assertEquals(1, adapter.getPinnedHeaderState(2));
    }

    @Test
    public void targetButtonOpensPickerAndPickSetsItsLabel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the pager attach its fragments before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        TranslateFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TranslateFragment) fragment = (TranslateFragment) f;
        }
        Button toLang = fragment.getView().findViewById(R.id.toLang);
        toLang.performClick();
        // The fragment's launch is recorded as started for a result, and the test reuses that same
        // intent to answer it.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelLangActivity.class.getName(), started.getComponent().getClassName());

        Intent data = new Intent().putExtra("SelLang", "Japanese").putExtra("SelLangCode", "jp");
        // The result goes to the activity, and the button label changes only after the main looper
        // runs.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Japanese", toLang.getText().toString());
    }
}

/*
 * Lets the user pick a language from the list held in GlobalParams, shown in a pinned-header list
 * grouped by letter with an alphabet side index. A tap returns the entry's name and code with
 * RESULT_OK, and the back button returns RESULT_CANCELED. onCreate must call initViews before
 * initData, because initData binds the adapter to the views that initViews looks up.
 */
package com.galdedex.scantranslation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.adapter.AlphabetAdapter;
import com.galdedex.scantranslation.commonview.AlphabetListView;
import com.galdedex.scantranslation.commonview.PinnedHeaderListView;
import com.galdedex.scantranslation.b.GlobalParams;
import com.galdedex.scantranslation.entity.Person;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SelLangActivity extends AppCompatActivity {

    /**
     * Flat list that click positions index directly; personsByLetter holds the grouped view of the
     * same entries that the adapter shows.
     */
    protected ArrayList<Person> persons;
    protected LinkedHashMap<String, List<Person>> personsByLetter;
    protected AlphabetAdapter<Person> adapter;
    protected AlphabetListView alphabetView;
    protected View contentView;
    private PinnedHeaderListView pinnedListView;

    protected void initData() {
        try {
            persons = GlobalParams.getInstance().getPersons();
            personsByLetter = GlobalParams.getInstance().getPersonsByIndex();
            // With no data, contentView is not made visible and no adapter or scroll listener is
            // attached.
            if (persons == null || persons.size() == 0
                    || personsByLetter == null || personsByLetter.size() == 0) {
                return;
            }
            contentView.setVisibility(View.VISIBLE);
            adapter = new AlphabetAdapter<Person>(this, personsByLetter,pinnedListView, alphabetView);
            pinnedListView.setOnScrollListener(adapter);
            pinnedListView.setAdapter(adapter);

        } catch (Exception e) {
            Log.i("SelLangActivity", "initData error:"+ e.getLocalizedMessage() );

        }
    }

    private void initViews() {
        pinnedListView = findViewById(R.id.lv_persons);
        pinnedListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.item_person_header,
                pinnedListView, false));
        alphabetView = findViewById(R.id.alphabet);
        alphabetView.setTopMargin(35);
        contentView = findViewById(R.id.ll_content);

        ImageButton ibTitleBack = findViewById(R.id.ib_title_back);

        ibTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // The caller receives -1 as the position on cancel.
                i.putExtra("position", -1);

                setResult(RESULT_CANCELED, i);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Exit transition
        overridePendingTransition(R.anim.right_in, R.anim.left_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sellang);
        initViews();
        initData();

        pinnedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row position is used as an index into persons, so the adapter's rows must
                // follow the same order as the flat list.
                Person person = persons.get(position);
                Intent i = new Intent();
                i.putExtra("SelLang",person.getName());
                i.putExtra("SelLangCode",person.getLangCode());

                setResult(RESULT_OK, i);
                Log.e("整体item----->" , position + " ,SelLang " + person.getName());
                finish();

            }
        });
    }


}

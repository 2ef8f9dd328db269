/*
 * Builds a single-choice list of grade check boxes for the selected language from the
 * LanguageList.json asset and writes the chosen grade into the watch settings. onCreateView()
 * captures the selected ISO code and the container layout. onViewReady() then calls
 * loadLanguageList(), which parses the asset, finds the numeric code for that ISO code and hands
 * off to buildGradeOptions(). That method adds one box per grade through addGradeCheckBox().
 * checkBoxMap, keyed by grade number, is shared by the builder and by every box's listener, which
 * use it to keep a single box checked once one is.
 */
package com.syvolia.dotApp.view.settings.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.syvolia.log.Logger;
import com.syvolia.dotApp.databinding.GradeBinding;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeSettingsFragment extends ActivityFragment {

    GradeBinding binding;
    private View rootView;

    String languageCode;
    int selectedCode;

    LinearLayout gradeLayout;
    HashMap<Integer, View> checkBoxMap;
    JSONArray languageList;
    JSONObject languageObjects[];

    /**
     * grade is this box's 1-based position in the language's "grades" array and its key in
     * checkBoxMap. The listeners look boxes up by keys 1..size, so the keys must stay contiguous.
     */
    private void addGradeCheckBox(String title, final int grade, boolean isSelected )
    {
        // Boxes are created in code rather than in the layout, so their number follows the length
        // of the language's grades array.
        CheckBox checkBox = new CheckBox( rootView.getContext() );

        checkBox.setTextSize( 20 );
        checkBox.setText( title );
        checkBox.setPadding( 0, 20, 0, 15 );
        // With the default button removed, the selector drawable goes in the right-hand slot, so
        // the check mark shows after the title.
        checkBox.setButtonDrawable( null );
        checkBox.setCompoundDrawablesWithIntrinsicBounds( null,  null, getContext().getResources().getDrawable( R.drawable.selector_setting_checked ), null );
        // The initial state is set before the listener is attached, so building the list neither
        // unchecks other boxes nor writes a grade to the settings.
        checkBox.setChecked( isSelected );

        checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener( ) {
            @Override
            public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
            {
                // Checking a box unchecks the others and stores its grade: in primaryGrade1 for
                // primary language 1, in primaryGrade2 for primary language 2, and nowhere for any
                // other language, whose boxes start from its default_grade.
                if ( isChecked )
                {
                    for ( int i = 0; i < checkBoxMap.size( ); i++ )
                    {
                        CheckBox checkBox = (CheckBox)checkBoxMap.get( i+1 );

                        // Unchecking another box re-enters this listener for that box. Its
                        // unchecked branch finds this box still checked and returns, so the
                        // cascade stops after one level.
                        if ( checkBox.isChecked( ) && grade != i+1 )
                        {
                            checkBox.setChecked( false );
                        }
                    }

                    // selectedCode comes from loadLanguageList(). Comparing it with the two stored
                    // language codes decides which grade field, if any, is written.
                    if ( selectedCode == MainApplication.getWatchSettings().firstLanguageCode.get( ) )
                        MainApplication.getWatchSettings().primaryGrade1.setValue( grade );
                    else if ( selectedCode == MainApplication.getWatchSettings().secondLanguageCode.get( ) )
                        MainApplication.getWatchSettings().primaryGrade2.setValue( grade );
                }
                else
                {
                    // Reached when a checked box is cleared, either by a tap or by the loop above.
                    for ( int i = 0; i < checkBoxMap.size( ); i++ )
                    {
                        CheckBox checkBox = (CheckBox)checkBoxMap.get( i+1 );
                        if ( checkBox.isChecked( ) )
                            return;
                    }

                    // If no box is left checked, the one just cleared is checked again, so a tap
                    // cannot empty the selection. This re-enters the checked branch, which stores
                    // the same grade again.
                    checkBox.setChecked( true );
                }
            }
        } );

        gradeLayout.addView( checkBox );
        checkBoxMap.put( grade, checkBox );
    }

    private void loadLanguageList( )
    {
        Logger.trace();

        try {
            // Objects.requireNonNull throws NullPointerException when the fragment has no
            // activity, and the catch below does not handle that exception.
            InputStream input =  Objects.requireNonNull( getActivity( ) ).getAssets().open( "LanguageList.json" );

            // To get file size
            int size = input.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();

            //convert bytes to string
            String json = new String( buffer, "UTF-8" );
            // The asset must be a top-level JSON array of objects, each with at least iso_code and
            // code.
            languageList = new JSONArray( json );

            languageObjects = new JSONObject[ languageList.length() ];

            for ( int i = 0; i < languageList.length( ); i ++ )
            {
                languageObjects[ i ] = languageList.getJSONObject( i );

                String iso_code = languageObjects[i].getString( "iso_code" );

                // When several entries share the ISO code, the last one's code is kept. When none
                // matches, selectedCode keeps its earlier value, which is 0 for a new fragment.
                if ( iso_code.equals( languageCode ) )
                {
                    selectedCode = languageObjects[i].getInt( "code" );
                    Logger.log( "Selected iso_code: " + iso_code + " / code: " + selectedCode );
                }
            }

            // Runs only when parsing succeeds. On failure no boxes are added, checkBoxMap stays
            // empty, and onViewReady() tries again next time.
            buildGradeOptions( );

        } catch (IOException | JSONException e) {
            // IOException and JSONException are only logged, so the fragment shows an empty grade
            // list instead of failing.
            e.printStackTrace();
            Logger.trace();
        }
    }

    private void buildGradeOptions( )
    {
        Logger.trace();

        // Every entry is scanned, not just the first match. A JSONException skips the rest of that
        // entry only, and any boxes it already added stay.
        for ( JSONObject object : languageObjects )
        {
            try {
                String iso_code = object.getString("iso_code");

                if ( iso_code.equals( languageCode ) ) {

                    JSONArray gradeArray = object.getJSONArray("grades");
                    // language_code is this entry's own code, so the preselected box follows the
                    // same first, second or other choice the listener makes with selectedCode.
                    int language_code = object.getInt( "code" );
                    int default_grade = object.getInt( "default_grade" );

                    // Grades are numbered j + 1 from 1. Example: three grades with primaryGrade1 =
                    // 2 for the first language give boxes keyed 1, 2 and 3, with only box 2
                    // checked; a stored grade outside 1..3 leaves every box unchecked.
                    for (int j = 0; j < gradeArray.length(); j++) {
                        JSONObject gradeObject = gradeArray.getJSONObject( j );
                        String title = gradeObject.getString( "title" );

                        if ( language_code == MainApplication.getWatchSettings().firstLanguageCode.get( ) )
                        {
                            Logger.trace();
                            if ( MainApplication.getWatchSettings().primaryGrade1.getValue( ) == j + 1 )
                            {
                                Logger.log( String.valueOf( default_grade ) );
                                addGradeCheckBox( title, j + 1, true );
                            }
                            else
                                addGradeCheckBox( title, j + 1, false );
                        }
                        else if ( language_code == MainApplication.getWatchSettings().secondLanguageCode.get( ) )
                        {
                            Logger.trace();
                            if ( MainApplication.getWatchSettings().primaryGrade2.getValue( ) == j + 1 )
                            {
                                Logger.log( String.valueOf( default_grade ) );
                                addGradeCheckBox( title, j + 1, true );
                            }
                            else
                                addGradeCheckBox( title, j + 1, false );
                        }
                        else
                        {
                            // Languages that are neither first nor second take their initial check
                            // from default_grade.
                            if ( default_grade == j + 1 )
                            {
                                Logger.log( String.valueOf( default_grade ) );
                                addGradeCheckBox( title, j + 1, true );
                            }
                            else
                                addGradeCheckBox( title, j + 1, false );
                        }
                    }
                }

            } catch ( JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        binding = DataBindingUtil.inflate( inflater, R.layout.fragment_grade, container, false );
        rootView = binding.getRoot();

        // The language is read once per view creation, so a later change to selectedLanguageCode
        // shows only after the view is recreated.
        languageCode = MainApplication.getWatchSettings( ).selectedLanguageCode.get( );

        Logger.log( "Selected Language code: " + languageCode );

        gradeLayout = (LinearLayout)rootView.findViewById( R.id.linearLayoutGrade );

        // A new map for each view means a recreated view starts empty, and onViewReady() builds
        // its boxes again.
        checkBoxMap = new HashMap< >( );

        return rootView;
    }

    @Override
    public boolean isReady( )
    {
        return false;
    }

    @Override
    public String getSubtitle( )
    {
        return "dot.app.fragment.FRAGMENT_GRADE";
    }

    @Override
    public void onViewReady( )
    {
        super.onViewReady();

        // Prevents a second set of boxes being added when onViewReady() runs again on the same
        // view.
        if ( checkBoxMap.size( ) == 0 )
            loadLanguageList( );
    }
}

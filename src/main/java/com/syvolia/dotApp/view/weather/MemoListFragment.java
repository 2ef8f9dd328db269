package com.syvolia.dotApp.view.weather;

import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolia.dotApp.databinding.MemoListBinding;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.storage.Memo;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.log.Logger;
import com.nextouch.nextwatchapp.R;

import java.util.Objects;

/**
 * Lists memos through the shared AlarmSettingsHolder adapter. Picking one or pressing add opens
 * the memo edit screen; in edit mode picking one deletes it.
 */
public class MemoListFragment extends ActivityFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private ListView memoListView;
    MemoListBinding binding;

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_MEMO";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_memo_list, container, false);
        rootView = binding.getRoot();
        binding.setViewModel(AlarmSettingsHolder.getInstance());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        memoListView = rootView.findViewById(R.id.memoListview);
        memoListView.setAdapter(binding.getViewModel().getMemoAdapter());
        memoListView.setOnItemClickListener(this);

        // Cleared each time onResume() runs, so the edit screen opens as a new memo unless
        // onItemClick selects one first. The list also opens out of edit mode.
        AlarmSettingsHolder.getInstance().memoSelected.set(false);
        AlarmSettingsHolder.getInstance().editMode.set(false);

        rootView.findViewById(R.id.btnAddNewMemo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full list disables the button instead of opening the edit screen. The tag
                // passed to showFragmentByTag equals MemoEditFragment.getSubtitle(), so the two
                // strings must change together.
                if (binding.getViewModel().isMemoListFull()) {
                    v.setEnabled(false);
                } else {
                    ((MainActivity) getActivity()).showFragmentByTag("dot.app.fragment.FRAGMENT_MEMO_EDIT");
                }
            }
        });

        Button editButton = rootView.findViewById(R.id.btnMemoListEdit);
        Button addButton = rootView.findViewById(R.id.btnAddNewMemo);
        TextView noMemosText = rootView.findViewById(R.id.textNoMemos);
        TextView noMemosDescriptionText = rootView.findViewById(R.id.textNoMemosDescription);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            editButton.setAccessibilityTraversalAfter(R.id.titleMainToolbar);
            addButton.setAccessibilityTraversalAfter(R.id.btnMemoListEdit);
            memoListView.setAccessibilityTraversalAfter(R.id.btnAddNewMemo);
            // The list and the empty-state text both follow the add button in traversal order;
            // applies only from API 22.
            noMemosText.setAccessibilityTraversalAfter(R.id.btnAddNewMemo);
            noMemosDescriptionText.setAccessibilityTraversalAfter(R.id.textNoMemos);
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            final int position,
                            long id) {
        // In edit mode a tap deletes the memo (the watch is told), as in the saved-message list.
        if (binding.getViewModel().editMode.get()) {
            MainApplication.getDatabaseManager().deleteMemo((Memo) memoListView.getItemAtPosition(position));
            return;
        }
        // Runs 50 ms after the tap. position is final so the Runnable can read it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.trace();
                // The memo is selected before the edit screen is shown, because
                // MemoEditFragment.onResume() reads memoSelected and memoText to choose between a new and
                // an existing memo.
                binding.getViewModel().selectMemo((Memo)memoListView.getItemAtPosition(position));
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragmentByTag("dot.app.fragment.FRAGMENT_MEMO_EDIT");
            }
        }, 50);
    }
}

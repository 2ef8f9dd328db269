/*
 * Lists saved messages from the database manager through SavedMessageListAdapter. The selected
 * message and the edit, new-message and has-messages flags live in the shared AlarmSettingsHolder
 * that the layout binds to. Each resume resets the flags, builds a fresh adapter and observer, and
 * reattaches the list. A tap either deletes the row in edit mode or stores the message in the
 * holder and switches MainActivity to the read screen.
 */
package com.syvolia.dotApp.view.weather;

import android.database.DataSetObserver;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolia.dotApp.databinding.SavedMessagesBinding;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.message.Message;
import com.syvolia.dotApp.model.message.SavedMessageListAdapter;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.nextouch.nextwatchapp.R;

/**
 * Lists the messages the watch sent to keep, newest first. Picking one opens it in the read
 * screen; in edit mode picking one deletes it.
 */
public class SavedMessageListFragment extends ActivityFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private ListView savedMsgListView;
    private SavedMessageListAdapter adapter;
    SavedMessagesBinding binding;

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_SAVED_MSG_LIST";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_saved_msg_list, container, false);
        rootView = binding.getRoot();
        binding.setViewModel(AlarmSettingsHolder.getInstance());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        final AlarmSettingsHolder holder = AlarmSettingsHolder.getInstance();
        // The list opens out of edit mode, and opening it counts as seeing the new messages.
        holder.editMode.set(false);
        holder.hasNewMessage.set(false);

        // The adapter follows every write, so the empty-list text follows the adapter.
        adapter = new SavedMessageListAdapter(MainApplication.getDatabaseManager().getMessages());
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                holder.hasMessages.set(adapter.getCount() > 0);
            }
        });
        // The flag is also set once here, because the observer fires only on later changes, not
        // for the initial data.
        holder.hasMessages.set(adapter.getCount() > 0);

        savedMsgListView = rootView.findViewById(R.id.savedMsgListview);
        savedMsgListView.setAdapter(adapter);
        savedMsgListView.setOnItemClickListener(this);

        TextView noMessagesText = rootView.findViewById(R.id.textNoMessages);
        TextView noMessagesDescriptionText = rootView.findViewById(R.id.textNoMessagesDescription);

        // setAccessibilityTraversalAfter exists only from API 22. The edit button, the list and
        // the empty text are read after the toolbar title, and the description is read after the
        // empty text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            binding.editButton.setAccessibilityTraversalAfter(R.id.titleMainToolbar);
            savedMsgListView.setAccessibilityTraversalAfter(R.id.titleMainToolbar);
            noMessagesText.setAccessibilityTraversalAfter(R.id.titleMainToolbar);
            noMessagesDescriptionText.setAccessibilityTraversalAfter(R.id.textNoMessages);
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
        AlarmSettingsHolder holder = AlarmSettingsHolder.getInstance();
        // The row position maps straight to an adapter message, since no header rows are added to
        // the list.
        Message message = adapter.getMessage(position);
        if (holder.editMode.get()) {
            // In edit mode the tap only deletes the message; the holder's message and the shown
            // screen stay as they are.
            MainApplication.getDatabaseManager().deleteMessage(message);
        } else {
            // The read screen shows the holder's message.
            holder.message.set(message);
            ((MainActivity) getActivity()).showFragmentByTag("dot.app.fragment.FRAGMENT_READ_MESSAGES");
        }
    }
}

/*
 * Keeps messages awaiting retry grouped by conversation id: each RChatRetryMessageTable row holds
 * one conversation's list of RChatMessage objects. add creates the row or appends to it,
 * toValuesList converts its messages back to ChatMessage, and remove deletes a message by
 * randomId. Everything uses one Realm instance opened in the constructor and released by close.
 */
package com.ralvevex.app13401.db.repository.chat;

import com.ralvevex.app13401.db.RealmUtils;
import com.ralvevex.app13401.db.model.chat.RChatMessage;
import com.ralvevex.app13401.db.model.chat.RChatRetryMessageTable;
import com.ralvevex.app13401.db.repository.OneToManyRepository;
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChatRetryMessageTableRepository implements OneToManyRepository<String, ChatMessage> {

    private final Realm mRealm;

    public ChatRetryMessageTableRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(final String key, final ChatMessage item) {
        Timber.d("add, key " + key + ", value " + item);
        // The lookup below runs inside the transaction so the choice between creating and
        // appending is made on the same state that gets committed.
        mRealm.beginTransaction();
        Timber.d("add, beginTransaction called");
        RChatRetryMessageTable existingTable = findRChatRetryMessageTable(key);
        Timber.d("add, existingTable " + existingTable);
        if (existingTable == null) {
            RChatRetryMessageTable table = new RChatRetryMessageTable();
            table.setConversationId(key);
            RChatMessage rRetryMessage = new RChatMessage().toRealmObject(mRealm, item);
            table.getRetryMessages().add(rRetryMessage);
            Timber.d("add, execute, retryMessages isManaged " + table.getRetryMessages().isManaged());
            Timber.d("add, execute, rRetryMessage isManaged " + rRetryMessage.isManaged());
            Timber.d("add, execute, add newTable " + table);
            // The new row is unmanaged until copied here; copyToRealmOrUpdate stores it with the
            // message already in its list.
            mRealm.copyToRealmOrUpdate(table);
        }
        else {
            Timber.d("existing table " + existingTable);
            // The existing row is managed, so appending to its list writes the message within the
            // open transaction.
            existingTable.getRetryMessages().add(new RChatMessage().toRealmObject(mRealm, item));
        }
        mRealm.commitTransaction();
    }

    @Override
    public void remove(ChatMessage item) {
        // Matches on randomId alone, so the first stored RChatMessage with that id is deleted
        // whichever conversation holds it.
        RealmUtils.remove(mRealm, RChatMessage.class, "randomId", item.getRandomId());
    }

    @Override
    public void update(ChatMessage item) {
    }

    @Override
    public List<ChatMessage> toValuesList(String key) {
        RChatRetryMessageTable table = findRChatRetryMessageTable(key);
        List<ChatMessage> list = new ArrayList<>();
        // An unknown conversation id yields an empty list, never null.
        if (table != null && table.getRetryMessages() != null) {
            RealmList<RChatMessage> rMessages = table.getRetryMessages();
            for (RChatMessage rMessage : rMessages) {
                ChatMessage item = rMessage.fromRealm(rMessage);
                list.add(item);
            }
        }
        return list;
    }

    private RChatRetryMessageTable findRChatRetryMessageTable(String conversationId) {
        RChatRetryMessageTable existingTable = mRealm.where(RChatRetryMessageTable.class)
                .equalTo("conversationId", conversationId)
                .findFirst();
        return existingTable;
    }

    @Override
    public void close() {
        mRealm.close();
    }
}

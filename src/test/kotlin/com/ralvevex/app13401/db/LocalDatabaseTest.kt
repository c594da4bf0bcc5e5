/*
 * Exercises three Realm-backed repositories, each opened with use so it is closed when its test
 * ends. EditOwnerRepository hands over a stored owner and removes it by id.
 * CommentCounterRepository returns counters in the order they were added and deletes them one at a
 * time. AccountSettingsRepository keeps only the latest settings, and a failing transaction run
 * directly on the default Realm instance must leave its row in place.
 */
package com.ralvevex.app13401.db

import com.ralvevex.app13401.db.model.accountsettings.RAccountSettings
import com.ralvevex.app13401.db.model.feed.RCommentCounterModel
import com.ralvevex.app13401.db.model.feed.REditOwnerModel
import com.ralvevex.app13401.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13401.db.repository.feed.CommentCounterRepository
import com.ralvevex.app13401.db.repository.feed.EditOwnerRepository
import com.ralvevex.app13401.model.account.AccountSettings
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The local database that hands edits from one screen to another and keeps settings. */
@RunWith(RobolectricTestRunner::class)
class LocalDatabaseTest {

    @Test
    fun editedOwnerIsHandedOnceAndRemovedById() {
        EditOwnerRepository().use { repository ->
            repository.add(REditOwnerModel(7, "Ann Lee", null, "cover.jpg"))
            // first() returns null once the repository is empty, as 402 shows.
            val stored = repository.first()!!
            assertEquals(7, stored.id)
            assertEquals("Ann Lee", stored.name)
            // a detached copy with the same id removes the stored row
            repository.remove(REditOwnerModel(7))
            assertNull(repository.first())
        }
    }

    @Test
    fun commentCounterRowsAreCopiesAndDeletedOneByOne() {
        CommentCounterRepository().use { repository ->
            val counter = RCommentCounterModel().apply { feedId = 3; commentCount = 5 }
            repository.add(counter)
            // The change after add does not reach the stored row, which still reads 5 below.
            counter.commentCount = 9 // the stored row is a copy
            repository.add(RCommentCounterModel().apply { feedId = 4; commentCount = 1 })

            val first = repository.first()
            assertEquals(3, first.feedId)
            assertEquals(5, first.commentCount)
            // Removes only this row, leaving the counter for feed 4 first.
            repository.remove(first)
            assertEquals(4, repository.first().feedId)
            repository.remove(repository.first())
            assertNull(repository.first())
        }
    }

    @Test
    fun accountSettingsKeepOnlyTheLastOneAndAFailedTransactionRollsBack() {
        AccountSettingsRepository().use { repository ->
            repository.add(AccountSettings(true, null, 1))
            repository.add(AccountSettings(false, null, 2))
            // The second add replaced the first, compared by AccountSettings equality.
            assertEquals(AccountSettings(false, null, 2), repository.first())

            val realm = Realm.getDefaultInstance()
            try {
                // executeTransaction cancels the transaction when its block throws, so the delete
                // is undone; the rethrown exception is caught and ignored below.
                realm.executeTransaction {
                    it.where(RAccountSettings::class.java).findAll().deleteAllFromRealm()
                    throw IllegalArgumentException("fails after the delete")
                }
            } catch (e: IllegalArgumentException) {
            }
            // The row with currency 2 survived the cancelled delete.
            assertEquals(2, repository.first().currencyId)

            // Deletes the rows through the instance opened above, which is then closed before the
            // repository reads again.
            RealmUtils.removeAll(realm, RAccountSettings::class.java)
            realm.close()
            assertNull(repository.first())
        }
    }
}

/*
 * Implements the billing database on Room with one table, AugmentedSkuDetails, keyed by sku. f
 * builds an open helper whose delegate does several jobs: it creates the table and a master table
 * holding the identity hash, drops the table, and compares the table found on disk with the
 * expected columns. It also hands the database handle to the callbacks in h when that list is set.
 * e registers the same table with the invalidation tracker. getPurchaseDao lazily creates one
 * PurchaseDao_Impl bound to this database.
 */
package com.drabelix.maker.greetingcard.design.creator.subsription.localdatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import s0.f_2;
import billingdao.PurchaseDao;
import billingdao.PurchaseDao_Impl;

public final class LocalBillingDb_Impl extends LocalBillingDb {
  /**
   * Volatile so that the unlocked read in getPurchaseDao sees a DAO fully built inside the
   * synchronized block.
   */
  private volatile PurchaseDao augmentedSkuDetailsDao;

  @Override
  protected InvalidationTracker e() {
    // No shadow tables or views exist, so both maps are empty and only AugmentedSkuDetails is
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AugmentedSkuDetails");
  }

  @Override
  protected u0.c_2 f(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(19) {
      @Override
      public void a(u0.b_2 _db) {
        // sku is the primary key, canPurchase and sku are NOT NULL, and the other columns are
        // nullable. This has to agree with the expected columns checked in g, or validation fails.
        _db.p("CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, `introductoryPrice` TEXT, `freeTrialPeriod` TEXT, `priceCurrencyCode` TEXT, PRIMARY KEY(`sku`))");
        _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE at a fixed id keeps a single row. The stored hash equals the first
        // hash string passed to RoomOpenHelper below.
        _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0905e2a9147d5e83d26c924d725511f9')");
      }

      @Override
      public void b(u0.b_2 _db) {
        _db.p("DROP TABLE IF EXISTS `AugmentedSkuDetails`");
        // h may be null, so each loop over it is guarded; every callback in it gets the same
        // handle.
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(u0.b_2 _db) {
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(u0.b_2 _db) {
        // Field a is assigned before o or any callback receives the handle.
        LocalBillingDb_Impl.this.a = _db;
        o(_db);
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(u0.b_2 _db) {
      }

      @Override
      public void f(u0.b_2 _db) {
        s0.c_2.a(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult g(u0.b_2 _db) {
        // Expected schema, with one entry per column of the CREATE TABLE statement under the same
        // name and type. Only canPurchase and sku have true as the third argument, matching their
        // NOT NULL constraints.
        final HashMap<String, f_2.a_2> _columnsAugmentedSkuDetails = new HashMap<String, f_2.a_2>(10);
        _columnsAugmentedSkuDetails.put("canPurchase", new f_2.a_2("canPurchase", "INTEGER", true, 0, null, 1));
        _columnsAugmentedSkuDetails.put("sku", new f_2.a_2("sku", "TEXT", true, 1, null, 1));
        _columnsAugmentedSkuDetails.put("type", new f_2.a_2("type", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("price", new f_2.a_2("price", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("title", new f_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("description", new f_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("originalJson", new f_2.a_2("originalJson", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("introductoryPrice", new f_2.a_2("introductoryPrice", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("freeTrialPeriod", new f_2.a_2("freeTrialPeriod", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("priceCurrencyCode", new f_2.a_2("priceCurrencyCode", "TEXT", false, 0, null, 1));
        // The table has no foreign keys or indices, so both expected sets are empty.
        final HashSet<f_2.b_2> _foreignKeysAugmentedSkuDetails = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesAugmentedSkuDetails = new HashSet<f_2.d_2>(0);
        final f_2 _infoAugmentedSkuDetails = new f_2("AugmentedSkuDetails", _columnsAugmentedSkuDetails, _foreignKeysAugmentedSkuDetails, _indicesAugmentedSkuDetails);
        final f_2 _existingAugmentedSkuDetails = f_2.a(_db, "AugmentedSkuDetails");
        // On a mismatch the result is invalid, and its message carries both the expected and the
        // found description.
        if (! _infoAugmentedSkuDetails.equals(_existingAugmentedSkuDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "AugmentedSkuDetails(com.drabelix.maker.greetingcard.design.creator.subsription.localdatabase.AugmentedSkuDetails).\n"
                  + " Expected:\n" + _infoAugmentedSkuDetails + "\n"
                  + " Found:\n" + _existingAugmentedSkuDetails);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0905e2a9147d5e83d26c924d725511f9", "8966a53604d5168dab4cfc29e449536f");
    // The final helper comes from the factory in configuration.a, configured with configuration.b,
    // configuration.c and the open helper above.
    final u0.c_2.b_2 _sqliteConfig = u0.c_2.b_2.a(configuration.b)
        .c(configuration.c)
        .b(_openHelper)
        .a();
    final u0.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public PurchaseDao getPurchaseDao() {
    // Fast path without locking. The second null check inside the lock stops two threads that both
    // saw null from each creating a DAO.
    if (augmentedSkuDetailsDao != null) {
      return augmentedSkuDetailsDao;
    } else {
      synchronized(this) {
        if(augmentedSkuDetailsDao == null) {
          augmentedSkuDetailsDao = new PurchaseDao_Impl(this);
        }
        return augmentedSkuDetailsDao;
      }
    }
  }
}

package unnamed;

/** The UCID accounts of this device (see IndexedDao). */
public final class AccountIndex extends IndexedDao {
    AccountIndex(AccountDbHelper helper) {
        super(helper);
    }
}

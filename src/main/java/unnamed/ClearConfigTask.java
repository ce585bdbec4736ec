/*
 * Persists the settings window's config through the DAO's update3. It reads owner.config when run,
 * not at construction.
 */
package unnamed;

final class ClearConfigTask implements Runnable {
    final ContentWindowE owner;

    ClearConfigTask(ContentWindowE owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        InstanceFactory.getInstance(FloatWindowConfigDao.class).update3(this.owner.config);
    }
}

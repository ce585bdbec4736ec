package unnamed;

/**
 * The updater of the web pages' local templates: its tasks (reading the answer, downloading a newer
 * template, deleting an old file) keep the time of the check it made (checkTime), saved once the
 * check is done.
 */
public class StateManager {
    public long checkTime;
}

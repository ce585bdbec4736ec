/*
 * Runnable that the register callback posts to the UI thread to show the captcha when one is
 * required.
 */
package unnamed;

final class RegisterRetryTask implements Runnable {

    final RegisterCallback callback;
    final CaptchaGarnisher task;

    RegisterRetryTask(RegisterCallback callback, CaptchaGarnisher task){
        this.callback = callback;
        this.task = task;
    }

    @Override
    public void run() {
        task.show();
    }
}

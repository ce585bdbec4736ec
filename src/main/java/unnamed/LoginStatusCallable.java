/*
 * Logs, then returns whatever reacquireSid gives on the account helper, so the reacquire can run
 * as a Callable task, e.g. on an executor.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class LoginStatusCallable
  implements Callable
{
  final AccountUtil accountUtil;

  public LoginStatusCallable(AccountUtil paramAccountUtil)
  {
    this.accountUtil = paramAccountUtil;
  }

  @Override
  public final Object call()
  {
    Logger.info("LoginStatus# reacquireSidImmediately get result", new Object[0]);
    return this.accountUtil.reacquireSid();
  }
}

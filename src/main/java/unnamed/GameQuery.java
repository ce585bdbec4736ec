package unnamed;

import java.io.Serializable;

/** A register request for a new UCID: the password chosen and the captcha, when one is asked. */
public class GameQuery implements Serializable {
    public String password;
    public String captcha;
}

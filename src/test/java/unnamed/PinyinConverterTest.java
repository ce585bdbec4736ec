package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The friend lists' index letters: Chinese names give their pinyin, other text stays as typed, spaces go. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinyinConverterTest {
    @Test
    public void chineseBecomesUpperPinyinAndSpacesAreDropped() {
        assertEquals("ZHANGSAN", PinyinConverter.toUpperPinyin("张三"));
        assertEquals("BOBLI", PinyinConverter.toUpperPinyin("Bob 李"));
        assertEquals("", PinyinConverter.toUpperPinyin(""));
    }
}

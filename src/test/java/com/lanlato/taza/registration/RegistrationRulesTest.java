package com.lanlato.taza.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanlato.taza.R;
import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.registration.flow.PhoneNumbers;
import com.lanlato.taza.util.EmailValidator;
import com.lanlato.taza.util.PasswordValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the registration jobs rest on: the validators, number normalising and country lookup. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationRulesTest {

    @Test
    public void validatorsAcceptOnlyWellFormedValues() {
        assertTrue(EmailValidator.isValid("a@localhost"));
        for (String email : new String[] {"no-at", "a b@c", "a@b@c", "@b", ""}) {
            assertFalse(email, EmailValidator.isValid(email));
        }
        assertTrue(PasswordValidator.isValidPassword("secret"));
        assertFalse(PasswordValidator.isValidPassword("short"));
        assertFalse(PasswordValidator.isValidPassword("has space"));
        assertEquals(R.string.set_username_msg_too_short, PasswordValidator.getUsernameStatus("abc"));
        assertEquals(R.string.set_username_msg_too_long, PasswordValidator.getUsernameStatus("a234567890123456789012"));
        assertEquals(R.string.set_username_msg_first_letter, PasswordValidator.getUsernameStatus("1abc"));
        assertEquals(R.string.set_username_msg_bad_chars, PasswordValidator.getUsernameStatus("ab-cd"));
        assertEquals(R.string.set_username_msg_username_correct, PasswordValidator.getUsernameStatus("a.b_c1"));
    }

    @Test
    public void numbersLoseTheirPrefixesCountryCodeAndTrunkZero() {
        for (String number : new String[] {"+255 (0)712-345 678", "00255712345678", "0712 345678", "712345678"}) {
            assertEquals(number, "712345678", PhoneNumbers.normalize(number, "255"));
        }
    }

    @Test
    public void internationalNumbersFindTheirCountry() {
        NumberCountryChecker checker = new NumberCountryChecker(VippieApplication.getContext());
        assertEquals("TZ", checker.check("+255 712 345", null).getCode());
        assertEquals("PL", checker.check("0048 600 100", null).getCode());
        assertEquals("CA", checker.check("+1 416 555", "Canada [CA] (+1)").getCode());
        assertNull(checker.check("0712 345", null));
        assertNull(checker.check("+999 1", null));
    }
}

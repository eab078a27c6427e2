package com.lanlato.taza.http;

/**
 * The poster of the SPN registration path; it posts its forms as FormPoster does.
 */
public class SpnHttpClient extends FormPoster {
}

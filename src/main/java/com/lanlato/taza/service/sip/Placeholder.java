/*
 * Empty package-private class with no members and no behavior of its own.
 */
package com.lanlato.taza.service.sip;

class Placeholder {

}

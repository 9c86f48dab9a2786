// Stand-in for the in-app billing helper's Purchase, whose store billing service is not here.
package com.zenratia.name.art.inapp;

public class Purchase {
}

package com.mivilor.util;

/**
 * One entry of ResultModel.address_components in a reverse-geocoding answer (read with Gson).
 */
public class AddressCompant {
}

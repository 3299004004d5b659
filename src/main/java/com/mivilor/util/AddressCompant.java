package com.mivilor.util;

import java.util.List;

/**
 * One entry of ResultModel.address_components in a reverse-geocoding answer (read with Gson).
 */
public class AddressCompant {
    private String long_name;
    private String short_name;
    private List<String> types;
}

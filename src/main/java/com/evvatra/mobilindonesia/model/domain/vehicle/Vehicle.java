/*
 * Plain data with no setters. Its fields are filled by reflection: by Gson from JSON, and by
 * ORMLite from table rows.
 */
package com.evvatra.mobilindonesia.model.domain.vehicle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * A vehicle as the service's JSON list gives it, and a row of the Vehicle table.
 */
@DatabaseTable(tableName = "Vehicle")
public class Vehicle {

    /**
     * The id comes from the JSON and is the primary key; the database does not generate it.
     */
    @DatabaseField(id = true)
    private Integer id;
    @DatabaseField
    private String title;
    @DatabaseField
    private BigDecimal price;

    public String getTitle() {
        return title;
    }

    public BigDecimal getPrice() {
        return price;
    }
}

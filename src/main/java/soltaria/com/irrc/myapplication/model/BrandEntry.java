package soltaria.com.irrc.myapplication.model;

/**
 * A brand of the code library, known by its name.
 */
public class BrandEntry {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }
}

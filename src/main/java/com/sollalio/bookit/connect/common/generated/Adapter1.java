/*
 * JAXB adapter that converts between XML text and java.util.Date through XSDateTimeCustomBinder,
 * writing values with marshalDateTime; ParameterType's dateTime field uses it.
 */
package com.sollalio.bookit.connect.common.generated;

import com.sollalio.bookit.connect.common.utils.XSDateTimeCustomBinder;

import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter1 extends XmlAdapter<String, Date>
{

    @Override
    public Date unmarshal(String str) {

        return XSDateTimeCustomBinder.unmarshal(str);
    }

    @Override
    public String marshal(Date date)
    {
        return XSDateTimeCustomBinder.marshalDateTime(date);
    }
}

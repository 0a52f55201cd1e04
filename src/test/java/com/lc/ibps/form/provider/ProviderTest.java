package com.lc.ibps.form.provider;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.JsonPath;

/** The service as it starts, on the test data of data.sql, called through HTTP; its servlet folder is under target. */
@SpringBootTest
@AutoConfigureMockMvc
@WebAppConfiguration("target/webapp")
abstract class ProviderTest {
    static final String BASE = "/form/data/template/";
    static final ObjectMapper JSON = new ObjectMapper();
    @Autowired
    MockMvc mvc;

    /** POSTs a JSON body to the job. */
    ResultActions call(String job, String body) throws Exception {
        return mvc.perform(MockMvcRequestBuilders.post(BASE + job).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /** An APIRequest body, page 1 when limit is given; a value that is not text goes as its JSON. */
    static String request(Integer limit, Object... keysAndValues) throws Exception {
        List<Map<String, String>> parameters = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            parameters.add(Map.of("key", (String) keysAndValues[i], "value", value instanceof String ? (String) value : JSON.writeValueAsString(value)));
        }
        Map<String, Object> request = new HashMap<>(Map.of("parameters", parameters));
        if (limit != null) {
            request.put("pageNo", 1);
            request.put("limit", limit);
        }
        return JSON.writeValueAsString(request);
    }

    static String read(ResultActions actions, String path) throws Exception {
        return JsonPath.<Object>read(actions.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8), path).toString();
    }
}

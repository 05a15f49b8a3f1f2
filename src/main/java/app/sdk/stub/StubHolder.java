package app.sdk.stub;

public class StubHolder {
}

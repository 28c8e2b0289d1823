import io
import traceback
from contextlib import redirect_stderr, redirect_stdout


def main(code):
    """Runs the code and returns all that it printed, with the traceback if it raised."""
    out = io.StringIO()
    with redirect_stdout(out), redirect_stderr(out):
        try:
            exec(code, {"__name__": "__main__"})
        except BaseException as e:
            # the traceback starts at the user's code, not at this frame
            traceback.print_exception(type(e), e, e.__traceback__.tb_next)
    return out.getvalue()
